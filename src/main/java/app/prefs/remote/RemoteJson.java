package app.prefs.remote;

import c.a.c_2;
import c.a.f_2;

import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.welvazo.generalremotelib.remotes.RemotesObjMapManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Gson wrapper that can rebuild the concrete RemoteObj subclass from the "type" field, so
 * polymorphic remotes survive a save and load.
 */
public class RemoteJson {
    private Gson gson;

    public RemoteJson() {
        gson = createGson();
    }

    private Gson createGson() {
        c_2 gsonBuilder = new c_2();

        // picks the concrete remote class from the "type" field
        f_2<RemoteObj> deserializer = new f_2<RemoteObj>() {

            @Override
            public Class<? extends RemoteObj> a(JsonElement jsonElement) {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                // Every serialized remote must carry a "type" string; without it get() returns
                // null and this line throws.
                String type = jsonObject.get("type").getAsString();
                return RemotesObjMapManager.getRemoteClass(type);
            }
        };

        gsonBuilder.f(RemoteObj.class, deserializer);

        // Also assigns the field, so the constructor's own assignment stores the same instance.
        gson = gsonBuilder.a();
        return gson;
    }

    public String serializeRemote(RemoteObj remoteObj) {
        return gson.toJson(remoteObj);
    }

    public RemoteObj parseRemote(String remoteJson) {
        java.lang.reflect.Type remoteType = new TypeToken<RemoteObj>() {
        }.getType();
        return gson.fromJson(remoteJson, remoteType);
    }

    String toJsonList(ArrayList<RemoteObj> remotes) {
        return gson.toJson(remotes);
    }

    ArrayList<RemoteObj> parseRemoteList(String remotes) {
        Type listType = new TypeToken<ArrayList<RemoteObj>>() {
        }.getType();
        return gson.fromJson(remotes, listType);
    }
}
