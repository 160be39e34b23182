package development.com.ihuerting.DataModel.webservice.pojo;

/**
 * Reply to marking a campaign viewed.
 */
public class ViewMyCampaignPojo {

    /**
     * Text, compared as a string such as "1".
     */
    private String success;

    public String getSuccess() {
        return success;
    }
}
