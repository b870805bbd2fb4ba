/*
 * Converts remotes to and from JSON, both singly and as lists, with a Gson that picks each
 * RemoteObj's concrete class from its "type" field. SharedPrefs uses it for the last remote and
 * RemoteManager for the saved list.
 */
package app.prefs.remote;

import io.gsonfire.GsonFireBuilder;
import io.gsonfire.TypeSelector;

import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.welvazo.generalremotelib.remotes.RemotesObjMapManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class RemoteJson {
    private Gson gson;

    public RemoteJson() {
        gson = createGson();
    }

    /**
     * Also assigns the field itself; the constructor then stores the same returned object.
     */
    private Gson createGson() {
        GsonFireBuilder gsonBuilder = new GsonFireBuilder();

        // picks the concrete remote class from the "type" field
        TypeSelector<RemoteObj> deserializer = new TypeSelector<RemoteObj>() {

            @Override
            public Class<? extends RemoteObj> getClassForElement(JsonElement jsonElement) {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                // Every serialised remote object must carry a string "type" field, because it is
                // read without a check and mapped to a class by RemotesObjMapManager.
                String type = jsonObject.get("type").getAsString();
                return RemotesObjMapManager.getRemoteClass(type);
            }
        };

        gsonBuilder.registerTypeSelector(RemoteObj.class, deserializer);

        gson = gsonBuilder.createGson();
        return gson;
    }

    public String serializeRemote(RemoteObj remoteObj) {
        return gson.toJson(remoteObj);
    }

    /**
     * The TypeToken targets the base RemoteObj, so the registered type selector decides the
     * subclass.
     */
    public RemoteObj parseRemote(String remoteJson) {
        java.lang.reflect.Type remoteType = new TypeToken<RemoteObj>() {
        }.getType();
        return gson.fromJson(remoteJson, remoteType);
    }

    String toJsonList(ArrayList<RemoteObj> remotes) {
        return gson.toJson(remotes);
    }

    /**
     * Each element of the array passes through the same type selector, so a list can mix remote
     * subclasses.
     */
    ArrayList<RemoteObj> parseRemoteList(String remotes) {
        Type listType = new TypeToken<ArrayList<RemoteObj>>() {
        }.getType();
        return gson.fromJson(remotes, listType);
    }
}
