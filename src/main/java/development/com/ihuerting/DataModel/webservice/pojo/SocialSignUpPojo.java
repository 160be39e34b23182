package development.com.ihuerting.DataModel.webservice.pojo;

import java.util.ArrayList;

/**
 * Reply to a social sign-up: success "1" with the account in data, else a message.
 */
public class SocialSignUpPojo {

    /**
     * Text; "1" means success, otherwise message says why.
     */
    private String success;
    private String message;
    /**
     * Null when the reply has no "data" key, as on a failed sign-up.
     */
    private ArrayList<SocialLogin> data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<SocialLogin> getData() {
        return data;
    }

    /** One entry of data. */
    public static class SocialLogin {
        private String userid;
        private String language;
        private String istype;

        public String getUserid() {
            return userid;
        }

        public String getLanguage() {
            return language;
        }

        public String getIstype() {
            return istype;
        }
    }
}
