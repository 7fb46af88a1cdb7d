/*
 * The preference store's list codec: a list is stored as the JSON array of its items' text, and
 * read back as a list of strings.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public final class Token {
    public String encode(List list) {
        JSONArray array = new JSONArray();
        for (Object item : list) {
            array.put(String.valueOf(item));
        }
        return array.toString();
    }

    public Object decode(String text) {
        try {
            JSONArray array = new JSONArray(text);
            List<String> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
            return list;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
