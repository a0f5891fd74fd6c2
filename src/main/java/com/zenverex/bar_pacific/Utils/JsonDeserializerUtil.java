/*
 * Gives Gson a hand-written ShopModel reader. Each field is read by key through two helpers that
 * turn a missing or null value into null or 0. The result goes through ShopModel's positional
 * constructor, so the order of the arguments must match it.
 */
package com.zenverex.bar_pacific.Utils;

import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenverex.bar_pacific.APIModel.ShopModel;

/**
 * Gson deserializers for replies whose fields do not map one to one onto the model.
 */
public class JsonDeserializerUtil {

    /** Fills every ShopModel field from a shop object; area and status may come as numbers or strings. */
    public static final JsonDeserializer<ShopModel> shopDeserializer = (json, type, context) -> {
        JsonObject o = json.getAsJsonObject();
        return new ShopModel(string(o, "shop_id"), string(o, "name"), string(o, "name_zc"),
                string(o, "address"), string(o, "address_zc"), string(o, "business_hour"),
                string(o, "business_hour_zc"), string(o, "phone"), number(o, "area"), string(o, "pos_code"),
                string(o, "location_lat"), string(o, "location_long"), string(o, "seq"), number(o, "status"));
    };

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int number(JsonObject o, String key) {
        String value = string(o, key);
        // " 3 " parses to 3 and "" gives 0, but a non-numeric string such as "A" throws
        // NumberFormatException out of the deserializer.
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value.trim());
    }
}
