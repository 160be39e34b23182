/*
 * Gson target for the login reply: a success flag, a message and a list of account entries, each
 * giving the user's id, nickname, email, language and type as strings.
 */
package development.com.ihuerting.DataModel.webservice.pojo;

import java.util.ArrayList;

/**
 * Reply to log in: success "1" with the account in data, else a message.
 */
public class LogInPojo {

    private String success;
    private String message;
    /**
     * data stays null when the reply leaves it out, so check getSuccess before indexing it.
     */
    private ArrayList<LogIn> data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<LogIn> getData() {
        return data;
    }

    /** One entry of data. */
    public static class LogIn {
        private String userid;
        private String nickname;
        private String email;
        private String language;
        private String istype;

        public String getUserid() {
            return userid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getEmail() {
            return email;
        }

        public String getLanguage() {
            return language;
        }

        public String getIstype() {
            return istype;
        }
    }
}
