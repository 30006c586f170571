/*
 * Copies files into a per-app folder on external storage, from the bundled assets, from a URL or
 * from a stream the caller opened, and checks whether a URL's file is already there. Each copy
 * creates the folder when it is missing and moves the bytes through copyFile in 1024-byte chunks.
 * The URL-based methods name the local file after the text between the URL's last '/' and last
 * '.', which drops the extension.
 */
package com.brabelor.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadHelper {

	Context context;
	public String getStrDefaultFolder() {
		return strDefaultFolder;
	}

	String strDefaultFolder="";
	final String TAG="DownloadHelper"; 
	public DownloadHelper(Context context) {
		this.context=context;
		this.context = context;
		// Resolves to <external storage>/Android/data/<package name>/files/ with a trailing slash,
		// and every method below builds its files inside it.
		strDefaultFolder =Environment.getExternalStorageDirectory()+"/Android/data/"+context.getApplicationContext().getPackageName()+"/files/";
	}

	 
	/**
	 * Copies the header.xml asset into the folder and deletes any earlier copy first. Returns
	 * false if the asset is missing or any step fails.
	 */
	private boolean copyXmlFromAssets()
	{
		AssetManager assetManager = context.getAssets();
	    String filename="header.xml";
	    
	    try {
	    	    InputStream in = null;
				OutputStream out = null;
				in = assetManager.open(filename);

				File outFile = null;
				
				File dir=new File(strDefaultFolder);
				
				if(!dir.exists())
					dir.mkdirs();
				
				
					outFile = new File(dir+"/header.xml");
					if(outFile.exists())
						outFile.delete();
				
				out = new FileOutputStream(outFile);
 			    copyFile(in, out);
				in.close();
				in = null;
				out.flush();
				out.close();
				out = null;
	    } catch(FileNotFoundException e) {
	    	// no such asset: nothing was copied
	    	return false;
	    } catch (Exception e) {
	        Log.e(TAG, "Failed to copy asset file: " + filename, e);            
	    	e.printStackTrace();
	    	return false;
	    }   
	    
	    return true;
	}  
	
	public boolean CopyXmlFileFromServer(String strFileUrl)
	{
	   	    String strActualName = strFileUrl.substring(strFileUrl.lastIndexOf("/")+1,strFileUrl.lastIndexOf("."));
		  
			MyLog.w(TAG,"writing file "+strFileUrl+":"+strActualName);
			
		    try {
		    	    InputStream in = null;
					OutputStream out = null;
					
					URL url = new URL(strFileUrl);
					URLConnection urlConnection = url.openConnection();
					// Sets a process-wide property, so it is also read by connections opened
					// later, not only by this one.
					System.setProperty("http.keepAlive","false");
					urlConnection.connect();
					
					in = urlConnection.getInputStream();

					File outFile = null;
					
					File dir=new File(strDefaultFolder);
					
					if(!dir.exists())
						dir.mkdirs();
					
						outFile = new File(dir+"/"+strActualName);
						MyLog.d("DOWNOAD HELPER", "to "+outFile.getPath());
						if(outFile.exists())
							outFile.delete();
					
					out = new FileOutputStream(outFile);
	 			    copyFile(in, out);
					in.close();
					in = null;
					out.flush();
					out.close();
					out = null;
		    } catch(FileNotFoundException e) {
		    	// the server has no such file: nothing was written
		    	return false;
		    } catch (Exception e) {
		            
		    	e.printStackTrace();
		    	return false;
		    }   
		    
		    return true;
		
	}
	
	
	/**
	 * Writes the caller's stream to fileName in the folder. FileOutputStream truncates any
	 * existing file, and the stream is closed here only when the copy succeeds.
	 */
	public boolean CopyXmlFileFromServer(String fileName,InputStream in)
	{
	   	    
		    try {
					OutputStream out = null;
					
					File dir=new File(strDefaultFolder);
					
					if(!dir.exists())
						dir.mkdirs();
					
					File outFile = new File(dir+"/"+fileName);
					MyLog.d("DOWNOAD HELPER", "to "+outFile.getPath());
					out = new FileOutputStream(outFile);
	 			    copyFile(in, out);
					in.close();
					in = null;
					out.flush();
					out.close();
					out = null;
		    } catch (Exception e) {
		    	e.printStackTrace();
		    	return false;
		    }   
		    
		    return true;
		
	}
	
	
	/**
	 * Reads until end of stream and closes neither stream, which is left to the caller.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
	    byte[] buffer = new byte[1024];
	    int read;
	    while((read = in.read(buffer)) != -1) {
	      out.write(buffer, 0, read);
	    }
	}
	
	 
/**
 * Looks for the name CopyXmlFileFromServer derives. Here the name is derived inside the try, so a
 * URL without a '.' gives false instead of throwing, and the folder is created as a side effect.
 */
public	boolean isFileExists(String strFileUrl)
	{
	   	    
	    try {
	    	
	    	
		  String strActualName = strFileUrl.substring(strFileUrl.lastIndexOf("/")+1,strFileUrl.lastIndexOf("."));
		  File dir=new File(strDefaultFolder);
		  
		  if(!dir.exists())
			dir.mkdirs();
		
		  File outFile = new File(dir+"/"+strActualName);
		 
		  if(outFile.exists())
			return true;
		  
		} catch (Exception e) {
	    	e.printStackTrace();
		}  
		return false; 
	}
}
