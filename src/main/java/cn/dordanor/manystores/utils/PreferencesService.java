/*
 * Reads and writes SharedPreferences for the given context: a fixed name and pass pair in the
 * dataContext file, and typed maps in a file named by the caller. Writes use commit, so they reach
 * disk before the method returns.
 */
package cn.dordanor.manystores.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class PreferencesService {
	private Context context;
	
	public PreferencesService(Context context) {
		this.context = context;
	}

	public void savename(String name, String pass) {
		SharedPreferences preferences = context.getSharedPreferences("dataContext", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("name", name);
		editor.putString("pass", pass);
		editor.commit();
	}
	
	public String  getname() {
		SharedPreferences preferences = context.getSharedPreferences("dataContext", Context.MODE_PRIVATE);
		// Returns null when nothing has been saved yet; getpass behaves the same way.
		String name=preferences.getString("name", null);
		return name;
	}
	
	public String  getpass() {
		SharedPreferences preferences = context.getSharedPreferences("dataContext", Context.MODE_PRIVATE);
		String pass=preferences.getString("pass", null);
		return pass;
	}

	public void saveUser(String flag,Map<String,Object> map) {
		SharedPreferences perferences = context.getSharedPreferences(flag, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = perferences.edit();
		// Only Boolean, Integer, Float, Long and String values are written; any other type, such
		// as Double, or a null value is skipped without error, and keys absent from the map keep
		// their old values.
		for(Map.Entry<String,Object> entry:map.entrySet()){
			String key=entry.getKey();
			Object value=entry.getValue();
			if(value instanceof Boolean){
				editor.putBoolean(key, (Boolean)value);
			}else if(value instanceof Integer){
				editor.putInt(key, (Integer)value);
			}else if(value instanceof Float){
				editor.putFloat(key, (Float)value);
			}else if(value instanceof Long ){		
				editor.putLong(key, (Long)value);
			}else if(value instanceof String){							
				editor.putString(key, (String)value);
			}
		}
		editor.commit();
		
	}
	public Map<String,?>  getUser(String flag) {
		SharedPreferences preferences = context.getSharedPreferences(flag, Context.MODE_APPEND);
		return preferences.getAll();
	}
}
