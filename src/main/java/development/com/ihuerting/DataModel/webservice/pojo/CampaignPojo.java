/*
 * Gson target for the campaigns reply: a success flag plus a list of Campaign entries, each with
 * its id, title, text, image, link and web link, all as strings read through getters.
 */
package development.com.ihuerting.DataModel.webservice.pojo;

import java.util.ArrayList;

/**
 * Reply to a user's campaigns: success "1" with those not yet viewed, "0" when none.
 */
public class CampaignPojo {

    /**
     * success is kept as a String and compared as text; data stays null when the reply has no data
     * key.
     */
    private String success;
    private ArrayList<Campaign> data;

    public String getSuccess() {
        return success;
    }

    public ArrayList<Campaign> getData() {
        return data;
    }

    /** One entry of data. */
    public static class Campaign {
        private String companionId;
        private String title;
        private String text;
        private String image;
        private String url;
        private String weburl;

        public String getCompanionId() {
            return companionId;
        }

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }

        public String getWeburl() {
            return weburl;
        }
    }
}
