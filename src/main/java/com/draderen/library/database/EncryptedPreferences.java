package com.draderen.library.database;

import android.content.Context;
import android.database.Cursor;

import com.draderen.library.utils.DLog;
import com.draderen.library.utils.EncryptionUtils;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * A key-value database that stores values and its type, completely encrypted
 * 
 * Since it keeps the value and its type, is simpler (for programming) receiving
 * a correctly casted value, without the need to cast or check for its origin (from DataBase) 
 * */
public class EncryptedPreferences  extends EncryptedDatabaseManager{
	
	/**
	 * One-char type tag stored as the first character of every value; changing a code makes
	 * existing rows unreadable.
	 */
	public enum PrefValue {
		ERROR 	 ('e'),
		INTEGER	 ('i'),
		LONG	 ('l'),
		BOOL 	 ('b'),
		STRING	 ('s'),
		DECIMAL	 ('d'),
		NULL 	 ('n');
	
		private final char code;
		
		private PrefValue(char code) {
			this.code = code;
		}
		
		public char getCode() {
			return code;
		}
		
		public static PrefValue fromCode(char c) {
			for (PrefValue pv:PrefValue.values()) {
				if (c == pv.getCode()) return pv;
			}
			// Reached for any stored row whose first char is not a known code, which makes the
			// typed getters throw.
			throw new IllegalArgumentException("Unsuppoted char type: " + c);
		}
	}
	
	public static final int DATABASE_VERSION = 1;
	
	private static final String TABLE_NAME = "preferences"; 
	
	public EncryptedPreferences (Context context, String name, String password) {
        super(context, name, DATABASE_VERSION, password);
    }

	@Override
	public void onCreate(SQLiteDatabase paramSQLiteDatabase) {
        // Keys are stored as 32-char MD5 hex digests, so the column width matches exactly and the
        // original key is never stored.
        paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME +" (" +
                "prefkey VARCHAR(32) NOT NULL PRIMARY KEY," +
                "prefvalue TEXT DEFAULT \""+PrefValue.ERROR.getCode()+"\");");
    }
	
	@Override
	public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1,
			int paramInt2) {
		//Single schema version, nothing to migrate
	}

	/**
	 * Get the value as a string, in raw format on database.
	 * The type of the var is inside the value (first char) 
	 * @param key: the key of the value
	 * */
	private String getRawValue(String key) {
        Cursor c = null;
        String r = null;
        try {
            if (!isOpen()){
            	open();
            }
            // Matches on the hashed key, so lookups must hash the same way putRawValue does.
            c = super.database.query(false, TABLE_NAME, new String[] { "prefkey, prefvalue" }, "prefkey = \"" + EncryptionUtils.md5Hex(key) +"\"", null, null, null, null, null);
            if (c != null) {
                if (c.moveToFirst()) {
                	// Null when no row exists, which every getter treats as "use the default".
                	r = c.getString(1);
                }
            }
        }
        catch (Exception e) {
            DLog.logError("Error", e);  
            // Marked as error so the typed getters fall back to their default
            r = String.valueOf(PrefValue.ERROR.getCode());
        }
        finally {
            try {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
            catch (Exception ex) {
            }
        }
        return r;
    }
	
	/**
	 * Store the (hashed) key and the type/value (correctly formated)
	 * .
	 * @param key: the key of the value
	 * @param prVal: the type of value. Will define the char to add to the DB
	 * @param val: the correct formated value (well, a string with number inside, but that's not our problem)
	 * */
	private void putRawValue(String key, PrefValue prVal, String val) {
		// Serialises writes on the shared lock; reads in getRawValue do not take it.
		synchronized (lock) {
            try {
				if (!isOpen()) {
					open();
				}
				String fullVal;
				
				
				// A null string is stored as the bare tag "n" with no payload, so getString can
				// tell it apart from an empty string ("s").
				if(prVal == PrefValue.NULL){
					fullVal = "" + prVal.getCode(); 
				}else{
					// Example: putInt("a", 42) stores "i42"; putBoolean stores "btrue" or
					// "bfalse".
					fullVal = prVal.getCode() + val;
				}
				
                String res = "INSERT OR REPLACE INTO " + TABLE_NAME + " (prefkey, prefvalue) VALUES ('"
                            + EncryptionUtils.md5Hex(key) + "', '"
                            + fullVal.replace("'", "''") + "')";
                super.database.execSQL(res);
            }
            catch (Exception e) {
                // Write failures are only logged; the caller cannot tell the value was not stored.
                DLog.logError("Error", e);
            }
        }
	}
	
	/**
	 * Retrieves a boolean value. See {@link getRawValue(String)}
	 * 
	 * @param key: retrieve the value from this key
	 * @param def: value to return if there's no value with this key in the database.
	 * 
	 * @returns the stored value or default value
	 * */
	 public boolean getBoolean(String key, boolean def)
	    {
		 	boolean toRet = def;
	        String e = getRawValue(key);
	        
	        // A row of another type yields the default; a stored empty value would make charAt(0)
	        // throw.
	        if ((e!=null) && (PrefValue.fromCode(e.charAt(0)) == PrefValue.BOOL)){
	        	
	        	String value = e.substring(1);
	        	// Any payload other than exactly "true" or "false" leaves the default.
	        	if(value.equals("true")){
	        		toRet = true;
	        	}else if (value.equals("false")){
	        		toRet = false;
	        	}
	        }
	        return toRet;
	    }

	 /**
		 * Retrieves a double value. See {@link getRawValue(String)}
		 * 
		 * @param key: retrieve the value from this key
		 * @param def: value to return if there's no value with this key in the database.
		 * 
		 * @returns the stored value or default value
		 * */
	 public double getDouble(String key, double def) {
		 double toRet = def;
		 
		 String str = getRawValue(key);
		 if ((str != null) && (PrefValue.fromCode(str.charAt(0)) == PrefValue.DECIMAL)){
			 try {
				 // Unparseable text is logged and the default is returned.
				 toRet = Double.parseDouble(str.substring(1));
			} catch (Exception e) {
		          DLog.logError("Error", e);
		          }
		 }		 
		 
		 return toRet;
	 }
	 
	 /**
		 * Retrieves an int value. See {@link getRawValue(String)}
		 * 
		 * @param key: retrieve the value from this key
		 * @param def: value to return if there's no value with this key in the database.
		 * 
		 * @returns the stored value or default value
		 * */
	 public int getInt(String key, int def) {
		 int toRet = def;		 
		 String str = getRawValue(key);
		 // A value stored with putLong is tagged 'l' and so is not returned here, even if it fits
		 // in an int.
		 if ((str != null) && (PrefValue.fromCode(str.charAt(0)) == PrefValue.INTEGER)){
			 try{
				 toRet = Integer.parseInt(str.substring(1));
			 }catch (Exception e){
		           DLog.logError("Error", e);
		     }
		 }		 
		 return toRet;
	 }
	 
	 /**
		 * Retrieves a long value. See {@link getRawValue(String)}
		 * 
		 * @param key: retrieve the value from this key
		 * @param def: value to return if there's no value with this key in the database.
		 * 
		 * @returns the stored value or default value
		 * */
	 public long getLong(String key, long def) {
		 long toRet = def;		 
		 String str = getRawValue(key);
		 if ((str != null) && (PrefValue.fromCode(str.charAt(0)) == PrefValue.LONG)){
			 try{
				 toRet = Long.parseLong(str.substring(1));
			 }catch (Exception e){
		           DLog.logError("Error", e);
		     }
		 }
		 
		 return toRet;
	 }
	 
	 /**
		 * Retrieves a String value. See {@link getRawValue(String)}
		 * 
		 * @param key: retrieve the value from this key
		 * @param def: value to return if there's no value with this key in the database.
		 * 
		 * @returns the stored value or default value
		 * */
	 public String getString(String key, String def) {
		 String toRet = def;		 
		 String str = getRawValue(key);		 
		 if (str != null){
			 PrefValue prv = PrefValue.fromCode(str.charAt(0));
			 
			 if (prv == PrefValue.STRING){
				 toRet = str.substring(1);
			 }else if (prv == PrefValue.NULL){
				 toRet = null;
			 }		 	 
		 }		 		 
		 return toRet;
	 }
	
	 /**
	 * Sottes a boolean value. See {@link putRawValue(String, PrefValue, String)}
	 * */
	 public void putBoolean(String key, boolean val){
		 putRawValue(key, PrefValue.BOOL, String.valueOf(val));
	 }
	 
	 /**
	 * Sottes a decimal value. See {@link putRawValue(String, PrefValue, String)}
	 * */
	 public void putDouble(String key, double val){
		 putRawValue(key, PrefValue.DECIMAL, String.valueOf(val));
	 }
	 
	 /**
	 * Sottes a int value. See {@link putRawValue(String, PrefValue, String)}
	 * */
	 public void putInt(String key, int val){
		 putRawValue(key, PrefValue.INTEGER, String.valueOf(val));
	 }
	 
	 /**
	 * Sottes a long value. See {@link putRawValue(String, PrefValue, String)}
	 * */
	 public void putLong(String key, long val){
		 putRawValue(key, PrefValue.LONG, String.valueOf(val));
	 }
	 
	 /**
	 * Sottes a String value. See {@link putRawValue(String, PrefValue, String)}
	 * */
	 public void putString(String key, String val){
		 if (val == null){
			 putRawValue(key, PrefValue.NULL, val);
		 } else {
			 putRawValue(key, PrefValue.STRING, val);
		 }
	 }
}
