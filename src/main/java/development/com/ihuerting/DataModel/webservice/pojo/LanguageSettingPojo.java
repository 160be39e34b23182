package development.com.ihuerting.DataModel.webservice.pojo;

/**
 * Reply to changing the user's language.
 */
public class LanguageSettingPojo {

    /**
     * Text, not a number, so it is compared as a string.
     */
    private String success;

    public String getSuccess() {
        return success;
    }
}
