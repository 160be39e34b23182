/*
 * Gson deserializer that builds a Plague from one JSON object. It copies the text fields with
 * their quotes removed and parses the id. Sintoma 1 is stored as the symptom name and, together
 * with Sintoma 2, added to the symptom list. The picture name comes from the first Foto url, and
 * every key it reads must be present.
 */
package development.com.ihuerting.DataModel;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Plague Deserializer for Gson library
 */
class PlagueDeserializer implements JsonDeserializer<Plague> {

    @Override
    public Plague deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObj = json.getAsJsonObject();


        Plague newPlague = new Plague();
        newPlague.setDescription(jsonObj.get("Descripcion").toString().replace("\"","").replace("\\u2028\\u2028","\n\n").replace("\\u2028","\n\n").replace("\\r","").replace("\\","\""));
        newPlague.setName(jsonObj.get("Nombre").toString().replace("\"",""));
        newPlague.setId(Integer.parseInt(jsonObj.get("Numero").toString().replace("\"","")));
        newPlague.setSymptomName(jsonObj.get("Sintoma 1").toString().replace("\"",""));
        newPlague.getSymptoms().add(jsonObj.get("Sintoma 1").toString().replace("\"",""));
        newPlague.getSymptoms().add(jsonObj.get("Sintoma 2").toString().replace("\"",""));
        newPlague.setSolution(jsonObj.get("Solucion").toString().replace("\"",""));
        JsonObject fotoObj = (JsonObject) jsonObj.getAsJsonArray("Foto").get(0);
        newPlague.setPictureName(fotoObj.get("url").toString().replace("-","_").replace("\"","").toLowerCase().replace(".png",""));
        // This is the value kept: Leaf-Spot.PNG gives leaf_spot.
        newPlague.setPictureName(fotoObj.get("url").toString().replace("\"","").toLowerCase().replace(".png","").replace("-","_"));

        return newPlague;
    }
}
