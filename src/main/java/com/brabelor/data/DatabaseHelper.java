package com.brabelor.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brabelor.helper.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a database shipped in assets, copying it to Constant.DB_PATH on first use. Schema version
 * is fixed at 1 and onCreate and onUpgrade do nothing, so the copied file is the only schema.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
 
    private String DB_NAME = "";
 
    private SQLiteDatabase db;
 
    private final Context myContext;
    
    private String myPath;
 
    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     * @param context
     */
    public DatabaseHelper(Context context,String db_name) {
 
    	super(context, db_name, null, 1);
        this.myContext = context;
        try {
			DB_NAME=db_name;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
       
    }	
 
  /**
     * Creates a empty database on the system and rewrites it with your own database.
     * */
    public void createDatabase() throws IOException{
    	try{
    		// The copy runs only when opening the file read-only fails; an existing file, even if
    		// stale, is never replaced.
    		boolean dbExist = checkDatabase();
    		if(!dbExist){
    			// Creates the empty database file and its folder so the asset bytes can overwrite
    			// it.
    			this.getReadableDatabase();
    			try {
    				copyDatabse();    	 
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
 
    }
 
    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDatabase(){
 
    	SQLiteDatabase checkDB = null;
    	try{
    	try{
    		
    		// Sets myPath, which checkIsDownloaded later relies on; that method fails if neither
    		// this nor openDatabase ran first.
    		myPath = Constant.DB_PATH+DB_NAME;
    		checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
    	}catch(SQLException e){
    			}
 
    	if(checkDB != null){
 
    		  checkDB.close();
    	}
    	}catch(Exception e)
    	{
    		e.printStackTrace();
    	}
 
    	return checkDB != null ? true : false;
    }
 
    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     * */
    private void copyDatabse() throws IOException{
 
    	//Open your local db as the input stream
    	try {
    	InputStream myInput = myContext.getAssets().open(DB_NAME);
 
    	// Path to the just created empty db
    		String outFileName = Constant.DB_PATH+DB_NAME;
 
    	//Open the empty db as the output stream
     
     
    	OutputStream myOutput = new FileOutputStream(outFileName);
 
    	//transfer bytes from the inputfile to the outputfile
    	byte[] buffer = new byte[2048];
    	int length;
    	// A failed write ends the copy; the part written is deleted below, so the next start
    	// copies again.
    	while ((length = myInput.read(buffer))>0){
    		myOutput.write(buffer, 0,length);
   	}
 
    	//Close the streams
    	myOutput.flush();
    	myOutput.close();
    	myInput.close();
    	} catch (Exception e) {
			
    		e.printStackTrace();
    		new File(Constant.DB_PATH+DB_NAME).delete();
		}
 
    }
 
    public void openDatabase() throws SQLException{
 
    
    	try
    	{
    	//Open the database
    	myPath = Constant.DB_PATH+DB_NAME;
    	db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
    	}catch(Exception e)
    	{
    		e.printStackTrace();
    	}
 
    }
 
    @Override
	public synchronized void close() {
				
    	// Closes the helper's own connection, then the one opened by openDatabase.
    	super.close();
    	 
    	try
    	{
    	
	    if(db != null)
	    	db.close(); 
	    }
	    catch(Exception e)
	    {
	    	e.printStackTrace();
	    	
	    }
    }
 
	@Override
	public void onCreate(SQLiteDatabase db) {
 
	}
 
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
 
	}
	
	public int checkIsDownloaded(String Vidname){
int isDownload=0;
 try
  {
	 // Reassigns the shared db field and closes it below, so a connection from openDatabase is
	 // replaced.
	 db  = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
   String query = "select isDownloaded from DownloadedRhymes"
		          + " where " 
		          +"  VideoName=?";

   Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(Vidname)});
   int count=cursor.getCount();
   
   if (cursor.moveToFirst()) {
    do {
                 
    	// Every matching row overwrites the value, so with duplicate rows the last one read wins;
    	// no row gives 0.
    	isDownload=Integer.parseInt(cursor.getString(0));
    } while (cursor.moveToNext());
   }                
   cursor.close();
     db.close();
   
   
   
  } catch (Exception e) {
   e.printStackTrace();
  }
 
 return isDownload;
	}
	
	public void  setAsDownloaded(String videoName,int isDownload){
		try{
		   SQLiteDatabase db=this.getWritableDatabase();
		   // Plain insert with two positional values; calling it twice for one name adds a
		   // duplicate row, which checkIsDownloaded handles by taking the last.
		   db.execSQL("insert into DownloadedRhymes values(?,?)", new Object[]{String.valueOf(videoName), String.valueOf(isDownload)});
		   db.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
}
