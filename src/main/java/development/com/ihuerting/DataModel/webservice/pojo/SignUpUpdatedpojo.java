package development.com.ihuerting.DataModel.webservice.pojo;

import java.util.ArrayList;

/**
 * Reply to a sign-up by e-mail: success "1" with the new account in data, else a message.
 */
public class SignUpUpdatedpojo {

    /**
     * Text; "1" means the account was created, otherwise message says why.
     */
    private String success;
    private String message;
    /**
     * Null when the reply has no "data" key, as on a failed sign-up.
     */
    private ArrayList<SignUpUpdated> data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<SignUpUpdated> getData() {
        return data;
    }

    /** One entry of data. */
    public static class SignUpUpdated {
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
