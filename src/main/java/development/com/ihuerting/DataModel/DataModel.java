package development.com.ihuerting.DataModel;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import development.com.ihuerting.R;
import development.com.ihuerting.utils.UserSharedPreference;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;

/**
 * Central in-memory store for the plant catalogue, the user's own plants with their action
 * histories, the plague list and the symptom set. It also owns the files and preference keys that
 * persist them. Construction loads everything, so the getters only return the live lists built
 * here.
 */
public class DataModel {

	// User preferences
	public UserSharedPreference sharePrefs;
	/**
	 * Set by every constructor call and read by the static getPhoneLanguage(), so an instance must
	 * exist before that method is used.
	 */
	public static String phoneLanguage;

	// User private plants
	public static String userPlantsFilename = "userPlants.txt";  //User plants file
	final String userCreatedPlantsFilename = "userCreatedPlants.txt"; //Plants created by user
	
	// Constants used for the plants created manually
	final int defaultFertilizationPeriodForUserCreatedPlants = 30;
	final int defaultFumigationPeriodForUserCreatedPlants = 30;

	final String customPicturesFolder = "customPictures";
	final String historicFolder = "historics";
	final String manualhistoricFolder = "manualhistorics";
	final String actionFileExtension = ".txt";  //Historical plant file storaging
	final String imageFileExtension = ".png";
	/**
	 * These paths are built in field initialisers, which run before the constructor body, so
	 * iHuerting.getAppContext() must already return a context when a DataModel is created.
	 */
	final String fullPathToFilesDir = iHuerting.getAppContext().getFilesDir().getPath() + File.separator;
	final String fullFilePathToHistoricDir = iHuerting.getAppContext().getFilesDir().getPath() + File.separator + historicFolder + File.separator;
	final String fullFilePathToManualHistoricDir = iHuerting.getAppContext().getFilesDir().getPath() + File.separator + manualhistoricFolder + File.separator;
	final String fullFilePathToCustomImagesDir = iHuerting.getAppContext().getFilesDir().getPath() + File.separator + customPicturesFolder + File.separator;
	/**
	 * Each line of this file is "<catalogue plant id>#<user plant id>". The user plant id also
	 * names that plant's history files and custom picture.
	 */
	final String fullFilePathToUserAddedPlantsFile = iHuerting.getAppContext().getFilesDir().getPath() + File.separator + userPlantsFilename;  //Fil with the user plants
	/**
	 * Each line of this file is "<id>#<name>#<irrigation period>#<summer increment>". The name is
	 * read as all between the first field and the last two, so it may contain '#'.
	 */
	final String fullFilePathToUserCreatedPlantsFile = iHuerting.getAppContext().getFilesDir().getPath() + File.separator + userCreatedPlantsFilename;  //File with plants created by user

	/**
	 * Holds the last user plant id handed out. A new user plant gets this value plus one.
	 */
	final String prefNameForLastUserPlantID = "lastUserPlantID";

	/**
	 * Holds the last user-created plant id. Its default of 4999 makes the first created plant get
	 * 5000.
	 */
	final String prefNameForLastUserCreatedPlantID = "lastUserCreatedPlantID";
    //Plant list
	private ArrayList<Plant> plantList;
	// Plant list of the user
	private ArrayList<Plant> userPlantList;

	//Plague list
	private ArrayList<Plague> plagueList;

    //Symptom list
	private HashSet<String> symptomsSet;

	// Application context
	Context appContext = null;

	/**
	 * Constructor
	 * @throws IOException
	 * @throws JSONException
	 */
	public DataModel() throws IOException, JSONException
	{
		// The lists are created before any loading step, so a step that throws still leaves empty,
		// non-null collections behind.
		plantList = new ArrayList<Plant>();
		plagueList = new ArrayList<Plague>();
		userPlantList = new ArrayList<Plant>();
		symptomsSet = new HashSet<String>();

		// Get user preferences
		sharePrefs = iHuerting.getPreference();
		phoneLanguage=sharePrefs.getUserapplanguage();
		Log.i("add", phoneLanguage);
		// Save the context
		appContext = iHuerting.getAppContext();

		// Initialize the file system (first time)
		InitFileSystem();

		// Initialize the plague json. Get the correct language
		InitializePlagueList("plagas" + sharePrefs.getUserapplanguage() + ".json");

		// Initializing the symptoms list from the plagues
		InitializeSymptomsSet(plagueList);

		// Initialize the plant json. We need to add in this function the plants created by the user.
		InitializePlantList("plantas" + sharePrefs.getUserapplanguage() + ".json");

		// Initialization of the user plants list
		InitializeUserPlantList();
	}


	/************************************************************************
	 * 
	 * PRIVATE FUNCTIONS that takes care of the inizialitation
	 * 
	 ************************************************************************/
	
	/**
	 * First initialization of the file system
	 * @return
	 * @throws IOException
	 */
	private boolean InitFileSystem() throws IOException 
	{
		
		// Returns false only when a FileNotFoundException is caught. Any other IOException
		// propagates to the constructor.
		boolean ret = false;
		

		try
		{
			// Check existance and create user added plants file
			File userPlantsFile = new File(fullFilePathToUserAddedPlantsFile);
			// Existing files and folders are kept untouched, so calling this on every start does
			// not erase saved data.
			if (userPlantsFile.exists() == false)
				userPlantsFile.createNewFile();

			// Check existance and create user created plants file
			File userCreatedPlantsFile = new File(fullFilePathToUserCreatedPlantsFile);
			if (userCreatedPlantsFile.exists() == false)
				userCreatedPlantsFile.createNewFile();

			// Check existance and create folder for custom pictures
			File customPicturesDir = new File(fullFilePathToCustomImagesDir);
			if (customPicturesDir.exists() == false)
				customPicturesDir.mkdirs();

				// Check existance and create folder for historic
			File historicDir = new File(fullFilePathToHistoricDir);
			if (historicDir.exists() == false)
				historicDir.mkdirs();
			
			// Check existance and create folder for manualhistoric
			File manualhistoricDir = new File(fullFilePathToManualHistoricDir);
			if (manualhistoricDir.exists() == false)
				manualhistoricDir.mkdirs();
					
			// Save the default value for the last user plant id and user created plant id if does not exist
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
			
			
			// The preferences are seeded only when absent, so an id counter that already exists is
			// never reset.
			if (prefs.contains(prefNameForLastUserPlantID) == false)
				prefs.edit().putInt(prefNameForLastUserPlantID, 0).commit(); 
			
			
			
			// 4999 is the seed so that getNextAvailableIDForCustomPlant() returns 5000 the first
			// time.
			if (prefs.contains(prefNameForLastUserCreatedPlantID) == false)
				prefs.edit().putInt(prefNameForLastUserCreatedPlantID, 4999).commit();  //Because User plants start at 5000
			
			ret = true;
			
		}
		catch (FileNotFoundException ex)
		{
			ex.printStackTrace();
		}
		
		return ret;
		
	}
	
	/**
	 * Read the plagues from the json file
	 * @return
	 * @throws IOException
	 * @throws JSONException 
	 */
	private boolean InitializePlagueList(String fileName) throws IOException, JSONException
	{
		// Read the file
		InputStream is = appContext.getAssets().open(fileName);
		// The whole asset is read into memory before parsing. The root of the document must be a
		// JSON array, or getAsJsonArray() throws.
		String bufferString = getStringFromStream(is);

		// Parse the plagues
		JsonParser jsonParser = new JsonParser();
		JsonArray jsonPlagues = jsonParser.parse(bufferString).getAsJsonArray();

		// Create the converter and deserialize each plague and add to the list
		Gson gson = new GsonBuilder().registerTypeAdapter(Plague.class, new PlagueDeserializer()).create();

		// Each element is converted by PlagueDeserializer. The list is then sorted by Plague's
		// natural ordering.
		for (JsonElement currentPlague : jsonPlagues){
			Plague plague = gson.fromJson(currentPlague, Plague.class);
			plagueList.add(plague);
		}

		// Sort the plagues
		Collections.sort(plagueList);


		return true;

	}
	
	/**
	 * Read the plants created by user and then the plants from the json file
	 * @return
	 * @throws IOException
	 * @throws JSONException 
	 */
	private boolean InitializePlantList(String fileName) throws IOException, JSONException
	{
		// Plants created by the user are read first, then the catalogue asset, and both go into
		// one list sorted at the end. If the user file is missing, this returns false and the
		// catalogue is not loaded.
		try
		{
			// Read the plants created by the user (one plant per line, in the format <id>#<name>#<irrigationPeriod>#<irrigationSummerIncrement>
			String fullFilename = fullPathToFilesDir + userCreatedPlantsFilename;
			BufferedReader readerUserPlants = new BufferedReader(new FileReader(fullFilename));

			String lineRead;

			// Read the text file line by line
			while ((lineRead = readerUserPlants.readLine()) != null)
			{
				// Split the contents (4 fields: id, name, irrigation period, irrigation summer increment)
				String [] contents = lineRead.split("#");

				// Create a new plant
				Plant newPlant = new Plant();
				// The id is the first field and the two periods the last two; the name is all in
				// between, so a name holding '#' is read back whole.
				newPlant.id = Integer.parseInt(contents[0]);
				newPlant.name = lineRead.substring(contents[0].length() + 1, lineRead.lastIndexOf('#', lineRead.lastIndexOf('#') - 1));
				newPlant.irrigationPeriod = Integer.parseInt(contents[contents.length - 2]);
				newPlant.irrigationSummerIncrement = Integer.parseInt(contents[contents.length - 1]);
				// Fertilization, fumigation and the indication texts are not stored in the file,
				// so every reload fills them with the defaults again.
				newPlant.fertilizationPeriod = defaultFertilizationPeriodForUserCreatedPlants;
				newPlant.fumigationPeriod = defaultFumigationPeriodForUserCreatedPlants;
				newPlant.irrigationIndication = iHuerting.getAppContext().getString(R.string.RiegoDefecto);
				newPlant.fertilizationIndication = iHuerting.getAppContext().getString(R.string.FertilizacionDefecto);
				newPlant.plagueControlIndication = iHuerting.getAppContext().getString(R.string.ControlPlagasDefecto);
				// Plants created by the user always use their own picture.
				newPlant.hasCustomPicture = true;
				plantList.add(newPlant);
			}

			readerUserPlants.close();

			// Read the file of standard plants
			InputStream is = appContext.getAssets().open(fileName);
			String bufferString = getStringFromStream(is);

			// Parse the plants
			JsonParser jsonParser = new JsonParser();
			JsonArray jsonPlants = jsonParser.parse(bufferString).getAsJsonArray();

			// Create the converter and deserialize each plant and add to the list
			Gson gson = new GsonBuilder().registerTypeAdapter(Plant.class, new PlantDeserializer()).create();

			for (JsonElement currentPlant : jsonPlants){
				Plant plant = gson.fromJson(currentPlant, Plant.class);
				plantList.add(plant);
			}

			// Sort the plants
			Collections.sort(plantList);

			return true;
		}
		catch (FileNotFoundException ex)
		{
			// do nothing
		}

		return false;

	}

	/**
	 * Read the symptoms from the list of plagues
	 * @return
	 */
	private boolean InitializeSymptomsSet(List<Plague> plagueList){

		// This walks every plague's symptom list. Duplicates collapse because the result is a set.
		for (int i = 0; i < plagueList.size(); i++){
			// Get the current plague
			Plague currentPlague = plagueList.get(i);

			// Get the symptoms of the current plague, and add them to the symptoms set
			for (int indexSym = 0; indexSym < currentPlague.getSymptoms().size(); indexSym++){
				String currentSymptom = currentPlague.getSymptoms().get(indexSym);
				// Symptoms of two characters or fewer are dropped, for example "no", while "hoja"
				// is kept.
				if (currentSymptom.length() > 2) // We don't want the no, my or to symptoms
					symptomsSet.add(currentSymptom);
			}
		}

		return true;
	}

	/**
	 * Initialization of the User Plant List
	 * @return
	 * @throws IOException
	 */
	private boolean InitializeUserPlantList() throws IOException
	{
		// Any exception, such as a missing history file or a bad line, stops the whole load.
		// Plants read before that point stay in the list and the method returns false.
		boolean ret = false;
		
		
		try
		{
			
			// Open the user plants file
			String fullFilename = fullPathToFilesDir + userPlantsFilename;
			BufferedReader readerUserPlants = new BufferedReader(new FileReader(fullFilename));

			String lineRead;
			
			// Read the text file line by line
			while ((lineRead = readerUserPlants.readLine()) != null)
			{
				
				// Split the contents
				String[] contents = lineRead.split("#");
				
				// Field 0 is the catalogue id and field 1 is the user plant id. For a line "12#3"
				// the plant copies catalogue plant 12 and uses files named "3.txt" and "3.png".
				int matchingPlantID = Integer.parseInt(contents[0]);
				int internalUserPlantID = Integer.parseInt(contents[1]);
				
				// Search for this plant in the list of available plants
				Plant matchingPlant = null;
				for (int i = 0; i < plantList.size(); i++)
				{
					if (plantList.get(i).id == matchingPlantID)
					{
						matchingPlant = plantList.get(i);
						break;
					}
				}
				
				// A line whose catalogue id no longer exists is skipped silently.
				if (matchingPlant != null)
				{
					
					// We have a user plant
					Plant newUserPlant = new Plant();

					// Set the attributes of the matching plant (except history)
					newUserPlant.id = matchingPlant.id;
					// The fields are assigned by reference from the catalogue plant. Only the
					// history lists belong to this user plant.
					newUserPlant.description = matchingPlant.description;
					newUserPlant.name = matchingPlant.name;
					newUserPlant.scientistName = matchingPlant.scientistName;
					newUserPlant.properties = matchingPlant.properties;
					newUserPlant.pictureName = matchingPlant.pictureName;
					newUserPlant.lightIndication = matchingPlant.lightIndication;
					newUserPlant.irrigationIndication = matchingPlant.irrigationIndication;
					newUserPlant.fertilizationIndication = matchingPlant.fertilizationIndication;
					newUserPlant.plagueControlIndication = matchingPlant.plagueControlIndication;
					newUserPlant.fertilizationPeriod = matchingPlant.fertilizationPeriod;
					newUserPlant.fumigationPeriod = matchingPlant.fumigationPeriod;
					newUserPlant.irrigationPeriod = matchingPlant.irrigationPeriod;
					newUserPlant.irrigationSummerIncrement = matchingPlant.irrigationSummerIncrement;
					newUserPlant.wateringMeter = matchingPlant.wateringMeter;
					newUserPlant.sunlightMeter = matchingPlant.sunlightMeter;
					newUserPlant.fertilizer = matchingPlant.fertilizer;
					newUserPlant.temperatureMin = matchingPlant.temperatureMin;
					newUserPlant.temperatureMax = matchingPlant.temperatureMax;
					newUserPlant.plantingNotes = matchingPlant.plantingNotes;
					newUserPlant.wateringInstructions = matchingPlant.wateringInstructions;
					newUserPlant.userPlantID = internalUserPlantID;
					newUserPlant.hasCustomPicture = false;

					// Determine if it has custom picture
					String fullFilenameCustomImage = fullFilePathToCustomImagesDir + Integer.toString(internalUserPlantID) + imageFileExtension;
					File customFile = new File(fullFilenameCustomImage);
					
					if (customFile.exists()){
						newUserPlant.hasCustomPicture = true;
					}
					

					// Now read the historic of the plant

					String fullFileHistoricName = fullFilePathToHistoricDir + Integer.toString(internalUserPlantID) + actionFileExtension;
					// Each history line is "<ActionType name>#<epoch milliseconds>", as written by
					// insertActionTakenInUserPlant. An unknown name makes valueOf throw.
					BufferedReader readerHistoric = new BufferedReader(new FileReader(fullFileHistoricName));
					while ((lineRead = readerHistoric.readLine()) != null){
						
						String contentsHistoric[] = lineRead.split("#");
						
						Date date = new Date(Long.parseLong(contentsHistoric[1]));

						ActionType receivedActionType = ActionType.valueOf(contentsHistoric[0]);
						if (receivedActionType == ActionType.IRRIGATION)
						{
							newUserPlant.irrigationHistoric.add(date);
						}
						else if (receivedActionType == ActionType.FERTILIZATION)
						{
							newUserPlant.fertilizationHistoric.add(date);
						}
						else if (receivedActionType == ActionType.FUMIGATION)
						{
							newUserPlant.fumigationHistoric.add(date);
						}								
				
					
					}

					readerHistoric.close();
								
					// Read the manuals actions of the plant
					String fullFileHistoricmanualName = fullFilePathToManualHistoricDir + Integer.toString(internalUserPlantID) + actionFileExtension;
					// Manual history lines have the same layout but use ManualActionType names, as
					// written by insertManualtActionTakenInUserPlant.
					BufferedReader readerManualHistoric = new BufferedReader(new FileReader(fullFileHistoricmanualName));
					while ((lineRead = readerManualHistoric.readLine()) != null){
						
						String contentsManualHistoric[] = lineRead.split("#");
						
						Date date = new Date(Long.parseLong(contentsManualHistoric[1]));

						ManualActionType receivedManualActionType = ManualActionType.valueOf(contentsManualHistoric[0]);
						
						if (receivedManualActionType == ManualActionType.MANUALIRRIGATION)
						{
							newUserPlant.manualirrigationHistoric.add(date);
						}
						else if (receivedManualActionType == ManualActionType.MANUALFERTILIZATION)
						{
							newUserPlant.manualfertilizationHistoric.add(date);
						}
						else if (receivedManualActionType == ManualActionType.MANUALFUMIGATION)
						{
							newUserPlant.manualfumigationHistoric.add(date);
						}								
					
					}

					
				readerManualHistoric.close();

					

					// Sort the historics
					Collections.sort(newUserPlant.irrigationHistoric);
					Collections.sort(newUserPlant.fertilizationHistoric);
					Collections.sort(newUserPlant.fumigationHistoric);
					Collections.sort(newUserPlant.manualirrigationHistoric);
					Collections.sort(newUserPlant.manualfertilizationHistoric);
					Collections.sort(newUserPlant.manualfumigationHistoric);
					// Add the user plant to the list
					userPlantList.add(newUserPlant);
					
				}
				
			}
			
			readerUserPlants.close();
			
			Collections.sort(userPlantList);
			
			ret = true;
			
			
		}
		catch (Exception ex)
		{
			// do nothing
		}
		
		return ret;
		
	}
	
	/**
	 * Read the json as string
	 * @param stream
	 * @return
	 * @throws IOException
	 */
	private String getStringFromStream(InputStream stream) throws IOException {
		// This assumes available() reports the full length and one read() fills the buffer. The
		// bytes are decoded with the platform default charset.
		int size = stream.available();
		byte[] buffer = new byte[size];
		stream.read(buffer);
		stream.close();
		return new String(buffer);
	}
	
	/**
	 * Gets the next available unique ID for a new user plant
	 * @return
	 */
	public int getNextAvailableIDForUserPlant()
	{
		
		// This only looks at the next id and does not reserve it. insertUserAddedPlant() does the
		// increment and stores the new value. For example, a stored value of 7 gives 8.
		return PreferenceManager.getDefaultSharedPreferences(iHuerting.getAppContext()).getInt(prefNameForLastUserPlantID, 0) + 1;

	}
	
	/**
	 * Inserts a new entry into the file of user-added plants
	 * @param newPlantID original ID of the new plant
	 * @return
	 * @throws IOException 
	 */
	public boolean insertUserAddedPlant(int newPlantID) throws IOException
	{

		String fullFilename = fullPathToFilesDir + userPlantsFilename;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(iHuerting.getAppContext());
		// This computes the same id as getNextAvailableIDForUserPlant(), so the value a caller saw
		// earlier matches the one stored here.
		int newUserPlantID = prefs.getInt(prefNameForLastUserPlantID, 0) + 1;

		// Append the new plant ID to the file
		BufferedWriter writerUserPlants = new BufferedWriter(new FileWriter(fullFilename, true));
		writerUserPlants.write(Integer.toString(newPlantID) + "#" + Integer.toString(newUserPlantID));
		writerUserPlants.newLine();
		writerUserPlants.close();

		// The counter is committed after the line is appended. A failed write therefore throws
		// before the id is consumed.
		prefs.edit().putInt(prefNameForLastUserPlantID, newUserPlantID).commit(); //Saves the newest id
		// Create the history files for the plant (now empty)
		//Historic action
		String historicFilename = fullFilePathToHistoricDir + Integer.toString(newUserPlantID) + actionFileExtension;
		File historicFile = new File(historicFilename);
		
		// Empty history files are created now because InitializeUserPlantList() aborts if either
		// one is missing.
		if (historicFile.exists() == false)
			historicFile.createNewFile();
		////Manual action
		String manualHistoricFilename = fullFilePathToManualHistoricDir + Integer.toString(newUserPlantID) + actionFileExtension;
		File manualhistoricFile = new File(manualHistoricFilename);
		
		if (manualhistoricFile.exists() == false)
			manualhistoricFile.createNewFile();
		
		// Add the new user plant to the list
		
		// Search for this plant in the list of available plants
		Plant matchingPlant = null;
		for (int i = 0; i < plantList.size(); i++)
		{
			if (plantList.get(i).id == newPlantID)
			{
				matchingPlant = plantList.get(i);
				break;
			}
		}
		
		// If the catalogue id is unknown, the line is still saved to disk but no in-memory plant
		// is added. The method returns true anyway.
		if (matchingPlant != null)
		{
			
			// We have a user plant
			Plant newUserPlant = new Plant();

			// Set the attributes of the matching plant (except history)
			newUserPlant.id = matchingPlant.id;
			newUserPlant.description = matchingPlant.description;
			newUserPlant.name = matchingPlant.name;
			newUserPlant.scientistName = matchingPlant.scientistName;
			newUserPlant.properties = matchingPlant.properties;
			newUserPlant.pictureName = matchingPlant.pictureName;
			newUserPlant.lightIndication = matchingPlant.lightIndication;
			newUserPlant.irrigationIndication = matchingPlant.irrigationIndication;
			newUserPlant.fertilizationIndication = matchingPlant.fertilizationIndication;
			newUserPlant.plagueControlIndication = matchingPlant.plagueControlIndication;
			newUserPlant.fertilizationPeriod = matchingPlant.fertilizationPeriod;
			newUserPlant.fumigationPeriod = matchingPlant.fumigationPeriod;
			newUserPlant.irrigationPeriod = matchingPlant.irrigationPeriod;
			newUserPlant.irrigationSummerIncrement = matchingPlant.irrigationSummerIncrement;
			newUserPlant.wateringMeter = matchingPlant.wateringMeter;
			newUserPlant.sunlightMeter = matchingPlant.sunlightMeter;
			newUserPlant.temperatureMin = matchingPlant.temperatureMin;
			newUserPlant.temperatureMax = matchingPlant.temperatureMax;
			newUserPlant.fertilizer = matchingPlant.fertilizer;
			newUserPlant.plantingNotes = matchingPlant.plantingNotes;
			newUserPlant.wateringInstructions = matchingPlant.wateringInstructions;
			newUserPlant.userPlantID = newUserPlantID;
			newUserPlant.hasCustomPicture = false;

			// Add the user plant to the list
			userPlantList.add(newUserPlant);
		}

				
		return true;
	}
	
	/**
	 * Deletes a user-added plant
	 * @param userPlantID
	 * @return
	 */
	public boolean deleteUserPlant(int userPlantID) throws IOException
	{
		for (int i = 0; i < userPlantList.size(); i++)
		{
			Log.v("DEBUG", Integer.toString(userPlantList.get(i).userPlantID) + "-" + Integer.toString(userPlantID));
			// Matching is on the user plant id, not the catalogue id, so two user copies of the
			// same catalogue plant are removed independently.
			if (userPlantList.get(i).userPlantID == userPlantID)
			{
				// Remove the plant from the list
				userPlantList.remove(i);
				
				// Remove history file as well
				String historicFilename = fullFilePathToHistoricDir + Integer.toString(userPlantID) + actionFileExtension;
				File historicfile = new File(historicFilename);
				
				if (historicfile.exists())
					historicfile.delete();
				
				String manualHistoricFilename = fullFilePathToManualHistoricDir + Integer.toString(userPlantID) + actionFileExtension;
				File manualhistoricFile = new File(manualHistoricFilename);
				
				if (manualhistoricFile.exists())
					manualhistoricFile.delete();
									
				// Delete the associated custom image (if exists)
				String fullFilenameCustomImage = fullFilePathToCustomImagesDir + Integer.toString(userPlantID) + imageFileExtension;
				File customFile = new File(fullFilenameCustomImage);
				if (customFile.exists())
					customFile.delete();
					
				// Read the text file of user plants line by line, keeping the lines of the other user plants
				String fileName =  fullPathToFilesDir + userPlantsFilename;
				BufferedReader readerUserPlants = new BufferedReader(new FileReader(fileName));

				String line;
				List<String> lines = new ArrayList<String>(); 
				while ((line = readerUserPlants.readLine()) != null)
				{
					// If this line does not end with the user plant id we are about to delete, then add to the list of lines
					if (line.endsWith("#" + Integer.toString(userPlantID)) == false)
						lines.add(line);
				}

				readerUserPlants.close();
				
				// Write the lines back to the file
				BufferedWriter writerUserPlants = new BufferedWriter(new FileWriter(fileName, false));
				
				for (int j = 0; j < lines.size(); j++)
				{
					writerUserPlants.write(lines.get(j));
					writerUserPlants.newLine();
				}
				
				writerUserPlants.close();
				
			}
		}
		
		
		
		return true;
	}
	
	/**
	 * Automatic actions taken on a plant
	 */
	public enum ActionType
	{
		IRRIGATION, FERTILIZATION, FUMIGATION
	}
	
	/**
	 * Add a new entry into the history, and also "notify" the plant of the last event.
	 */
	public boolean insertActionTakenInUserPlant(int userPlantID, ActionType actionType)
	{
		boolean ret = false;
		
		try 
		{
			
			String fullFilename = fullFilePathToHistoricDir + Integer.toString(userPlantID) + actionFileExtension;
			
			BufferedWriter writerHistory;
			Date currentDate = new Date();
			
			writerHistory = new BufferedWriter(new FileWriter(fullFilename, true));
			// Writes the enum name and epoch milliseconds, the exact layout parsed at startup.
			writerHistory.write(actionType + "#" + currentDate.getTime());
			writerHistory.newLine();
			writerHistory.close();
			
			// Notify that we have an action on the plant
			for (int i = 0; i < userPlantList.size(); i++)
			{
				// Every in-memory plant with this user id gets the date. If there is none, only
				// the file is updated.
				if (userPlantList.get(i).getUserPlantID() == userPlantID)
				{
					if (actionType == ActionType.IRRIGATION)
						userPlantList.get(i).irrigationHistoric.add(currentDate);
					else if (actionType == ActionType.FERTILIZATION)
						userPlantList.get(i).fertilizationHistoric.add(currentDate);
					else if (actionType == ActionType.FUMIGATION)
						userPlantList.get(i).fumigationHistoric.add(currentDate);
				}
			}
			
			// Returns false if the file write fails. In that case the in-memory history is left
			// unchanged.
			ret = true;
			
		}
		catch (Exception ex)
		{
			// do nothing
		}
		
		return ret;
		
	}
	
	/**
	 * Manual actions taken on a plant
	 */
	public enum ManualActionType
	{
		MANUALIRRIGATION, MANUALFERTILIZATION, MANUALFUMIGATION
	}

	/**
	 * Inserting a new entry into manual HISTORIC
	 */
	public boolean insertManualtActionTakenInUserPlant(int userPlantID, ManualActionType manualactionType)
	{
		boolean ret = false;
		
		try 
		{
			
			String fullFilenamemanual = fullFilePathToManualHistoricDir + Integer.toString(userPlantID) + actionFileExtension;
			
			
			Date currentDate = new Date();
			BufferedWriter writerManualHistory = new BufferedWriter(new FileWriter(fullFilenamemanual, true));
			// Uses the same layout as the automatic history, but in the manual history folder.
			writerManualHistory.write(manualactionType + "#" + currentDate.getTime());
			writerManualHistory.newLine();
			writerManualHistory.close();
						
			// Notify that we have an action on the plant
			for (int i = 0; i < userPlantList.size(); i++)
			{
				if (userPlantList.get(i).getUserPlantID() == userPlantID)
				{
					if (manualactionType == ManualActionType.MANUALIRRIGATION)
						userPlantList.get(i).manualirrigationHistoric.add(currentDate);
					else if (manualactionType == ManualActionType.MANUALFERTILIZATION)
						userPlantList.get(i).manualfertilizationHistoric.add(currentDate);
					else if (manualactionType == ManualActionType.MANUALFUMIGATION)
						userPlantList.get(i).manualfumigationHistoric.add(currentDate);
				}
			}
			
			ret = true;
			
		}
		catch (Exception ex)
		{
			// do nothing
		}
		
		return ret;
		
	}
	
	/***************************************************************
	 * 
	 * PUBLIC FUNCTIONS TO MANAGE CUSTOM PLANTS (plants created by user)
	 * 
	 **************************************************************/
	
	/**
	 * Store the custom (user-created) plant
	 * @param name plant name chosen by user
	 * @param customPlantID plant unique id
	 * @return
	 */
	public boolean storageCustomPlant(String name, int irrigation, int irrigationIncrementSummer, int customPlantID, String imagePath, boolean hasCustomPicture) throws IOException
	{
		boolean ret = true;
		
		try
		{
			
			// Store the plant at disk
			String fullFilename = fullPathToFilesDir + userCreatedPlantsFilename;
			BufferedWriter writerUserPlants = new BufferedWriter(new FileWriter(fullFilename, true));
			// The name is written raw between '#' separators; the reader takes it as all between the
			// first field and the last two, so it may contain '#'.
			writerUserPlants.write(Integer.toString(customPlantID) + "#" + name + "#" + Integer.toString(irrigation) + "#" + Integer.toString(irrigationIncrementSummer));
			writerUserPlants.newLine();
			writerUserPlants.close();
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(iHuerting.getAppContext());
			// This stores the id that was passed in, not a max. Callers should pass
			// getNextAvailableIDForCustomPlant() to keep ids increasing.
			prefs.edit().putInt(prefNameForLastUserCreatedPlantID, customPlantID).commit();
			
			// Add to list of plants
			Plant customPlant = new Plant();
			customPlant.id = customPlantID;
			customPlant.name = name;
			customPlant.pictureName = imagePath;
			customPlant.hasCustomPicture = hasCustomPicture;
			customPlant.irrigationPeriod = irrigation;
			customPlant.irrigationSummerIncrement = irrigationIncrementSummer;
			customPlant.fertilizationPeriod = defaultFertilizationPeriodForUserCreatedPlants;
			customPlant.fumigationPeriod = defaultFumigationPeriodForUserCreatedPlants;
			customPlant.irrigationIndication = iHuerting.getAppContext().getString(R.string.RiegoDefecto);
			customPlant.fertilizationIndication = iHuerting.getAppContext().getString(R.string.FertilizacionDefecto);
			customPlant.plagueControlIndication = iHuerting.getAppContext().getString(R.string.ControlPlagasDefecto);
			plantList.add(customPlant);
			
			// The list is sorted again so the new plant takes its ordered place among the
			// catalogue plants.
			Collections.sort(plantList);
			
		}
		catch (Exception ex)
		{
			ret = false;
		}
		
		return ret;
		
	}
	
	/**
	 * Gets the next ID available for a custom plant
	 * @return
	 */
	public int getNextAvailableIDForCustomPlant()
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		// Uses the same 4999 fallback as the seed in InitFileSystem(), so both paths start custom
		// plants at 5000.
		int lastID = prefs.getInt(prefNameForLastUserCreatedPlantID, 4999);
		return lastID + 1;
	}

	
	/************************************************************
	 * PUBLIC functiones
	 * 
	 ************************************************************/
	/**
	 * Get the master list of plants position internally. It is no more User Plants ID but the id in the json!
	 * @param userPlantID
	 * @return
	 */
	public int getPositionForPlant(int userPlantID)
	{
		// This maps a user plant id to the index of its catalogue plant in plantList. It returns 0
		// when nothing matches, which cannot be told apart from the first position.
		for (int i = 0; i < userPlantList.size(); i++)
		{
			Plant thisplant = userPlantList.get(i);
			if (thisplant.userPlantID == userPlantID)
			{
				for (int index = 0; index < plantList.size(); index++)
				{
					Plant thisMasterPlant = plantList.get(index);
					if (thisMasterPlant.getId() == thisplant.getId()) return index;
				}
			}
		}
		
		
		return 0;
		
	}
	/*
	 * QUERIES UPON THE DATA MODEL
	 * 
	 */

	/**
	 * return the list of plants
	 *
	 * @return The plant list
	 */
	public ArrayList<Plant> getPlantList(){
		// These getters return the live lists, so changes made by callers affect the model
		// directly.
		return plantList;
	}
	
	/**
	 * return the list of user plants
	 *
	 * @return
	 */
	public ArrayList<Plant> getUserPlantList(){
		return userPlantList;
	}
	
	public ArrayList<Plague> getPlagueList(){
		return plagueList;
	}
	/**
	 * return the plague whose ID is sent as parmeter
	 *
	 * @return The plague with that ID
	 */
	public Plague getPlagueById(int id){
		// This is a linear search by plague id and returns null when the id is absent.
		int i = 0;
		Plague ret = null;
		while(i < plagueList.size()){
			if(id == plagueList.get(i).getId()){
				ret = plagueList.get(i);
				break;
			}
			i++;
		}
		return ret;
	}
	
	public HashSet<String> getSymptoms(){
		return symptomsSet;
	}
	
	/**
	 * return the language of the device
	 * @return
	 */
	public static String getPhoneLanguage(){
		Log.v("D","Detectado idioma "+ phoneLanguage);
		// phoneLanguage holds the app language code ("eng" or "spa"); anything but "spa" gives "eng".
		String lang="eng";
		if (phoneLanguage.equals("spa"))lang="spa";
		return lang;
	}
}
