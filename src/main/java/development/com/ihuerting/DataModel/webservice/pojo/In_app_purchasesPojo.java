package development.com.ihuerting.DataModel.webservice.pojo;

/**
 * Declared as a field type in MainActivity and never used.
 */
public class In_app_purchasesPojo {
}
