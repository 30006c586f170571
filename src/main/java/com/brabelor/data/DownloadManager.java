/*
 * Downloads a file from a URL onto external storage, resuming from the bytes already on the card,
 * and records a finished download through DatabaseHelper.setAsDownloaded. It also fetches an XML
 * file and copies a bundled asset in its place when that fails. The card size check sets
 * outputFile, isNewDownloading and downloadedLength, checkServerStatus sets contentLength, and
 * startDownloadingProcess needs all four, so DownloadRhymeFromServer calls them in that order.
 * Results reach callers through the static isDownloadFinished and error fields, and
 * continueDownloading lets other code stop a transfer.
 */
package com.brabelor.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.SQLException;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.brabelor.helper.Constant;
import com.brabelor.helper.Utility;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadManager {
	public static final int BYTES_BUFFER_SIZE = 1024;
	
	public String DownloadingMessage;
	/**
	 * Checked after each chunk is read, so setting it false ends the copy loop without writing the
	 * chunk just read. DownloadRhymeFromServer sets it back to true.
	 */
	public static boolean continueDownloading=true;	
	boolean isNewDownloading = true;
	String fileName;
	String dirName;
	String url;
	static int OrignalFileSize;
	Context cntxt;
	
	int contentLength = 0;
	int downloadedLength = 	0 ;
	Handler progressHandler;
	public static boolean isDownloadFinished;
	boolean isRunning=false;
	File outputFile;
	/**
	 * 1 means an exception during the transfer or while closing streams. 2 means the size check
	 * got no HTTP 200 or failed, or more bytes arrived than the server reported.
	 */
	public static int error;
	
	DatabaseHelper mDatabaseHelper;
	DatabaseHelper db_Ishq;
	String SongName;
	String FileDisplayName;
	String DirNAme;
	String	XML_NAME_IN_ASSETS="KidsNurseryRhymesVol1.xml";
	
	public DownloadManager(Context mContext){
		cntxt = mContext;
	}
	
	/**
	 * Returns the size of a partial or complete local file, or 0 if none exists, and points
	 * outputFile at it. Only this method and downloadXML_sdcard change isNewDownloading, and only
	 * to false, so once a file has been found this instance always appends.
	 */
	int getFileSizeAtSDcard(String filePathToRead,String fileName){
		/*External SDcard location*/		        
		File dir = new File (Environment.getExternalStorageDirectory() +"/"+filePathToRead);
		
		if(!dir.exists())
			dir.mkdirs();
		
		outputFile = new File(dir+"/"+fileName);
		int orignalFileSize = 0;
		
		if (outputFile.exists()) {
			isNewDownloading = false;
			orignalFileSize = (int) outputFile.length();
		}
		return orignalFileSize;
	}
	
	int getFileSizeAtURL(String urlString){		
		try{
			URL url = new URL(urlString);
        	HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        	// When Utility.Type is "WIFI" the timeouts are 6 s read and 8 s connect; for any other
        	// type they are 60 s and 350 s. Any failure, including a malformed URL, returns -1.
        	if(Utility.Type.equalsIgnoreCase("WIFI"))
			{
        		urlConnection.setReadTimeout(6000);
				urlConnection.setConnectTimeout(8000);
			}
        	else
			{
				urlConnection.setReadTimeout(60000);
				urlConnection.setConnectTimeout(350000);
			}
        	
			urlConnection.connect();
			return urlConnection.getContentLength();
		} catch (Exception e) {
			return -1;
		}
	}
	
	/**
	 * Copies the asset to <external storage>/dirPath/strFileName and replaces any file already
	 * there. Returns true only after the whole copy finished; an IOException gives false.
	 */
	public boolean copyFileFromAssets(String AssetFileName,String dirPath,String strFileName)
	{
		AssetManager assetManager = cntxt.getAssets();
	    boolean copied=false;
	    InputStream in = null;
		OutputStream out = null;
	    String outPath = Environment.getExternalStorageDirectory() +"/"+dirPath+"/"+strFileName;
	    String dirName = Environment.getExternalStorageDirectory() +"/"+dirPath+"/";
	    File dir=new File(dirName);
		if(!dir.exists())
			dir.mkdirs();
				
	    try {
				File outFile = null;				
				outFile = new File(outPath);
				in = assetManager.open(AssetFileName);
				out = new FileOutputStream(outFile);
 			    copyFile(in, out);
				in.close();
				in = null;
				out.flush();
				out.close();
				out = null;
		    copied=true;
	    }catch(IOException e) {
	 		e.printStackTrace();
	 		copied=false;
		}
	    return copied;
	}
	
	 private void copyFile(InputStream in, OutputStream out) throws IOException {
		    byte[] buffer = new byte[1024];
		    int read;
		    while((read = in.read(buffer)) != -1){
		      out.write(buffer, 0, read);
		    }
	 }
	 
	 
	 /**
	  * Handles four cases. An unknown server size (-1) leaves isDownloadFinished false. An empty
	  * card starts a fresh download. A local file that matches the server size is only recorded as
	  * downloaded. Any other size resumes: with 200,000 bytes on the card and 500,000 on the
	  * server, it requests bytes=200000- and appends the rest.
	  */
	 public void DownloadRhymeFromServer(String dirPath,String songName,String downloadURL,Context mContext)
	 {
		 continueDownloading=true;
		 isDownloadFinished=false;
		 SongName = songName;
		 DirNAme = dirPath;
		 
		 mDatabaseHelper = new DatabaseHelper(

					mContext,"NurseryRhymes.sqlite");
		 			 downloadedLength = getFileSizeAtSDcard(dirPath,SongName);
			 contentLength = checkServerStatus(downloadURL);
			 
			 if(contentLength==-1)
				 isDownloadFinished=false;
			 else
			 {
				 Log.v("DownloadedLength",""+downloadedLength);
				 Log.v("Content Length",""+contentLength);
				 
				 if(downloadedLength==0)
				 {
					 	OrignalFileSize = contentLength;
						startDownloadingProcess(downloadURL);
				 }
				 else
				 {
					 if(contentLength==downloadedLength)
					 {
						 mDatabaseHelper.setAsDownloaded(SongName, 1);
						 mDatabaseHelper.close();
						 isDownloadFinished=true;
					 }
					 else						 
						startDownloadingProcess(downloadURL);
				 }
				}
	 }
	 
	 /**
	  * Only compares sizes and writes nothing to the database. It returns true for a non-empty
	  * local file whose server size is known and no larger: 300 local and 300 remote gives true,
	  * 300 and 400 gives false, and 0 local always gives false.
	  */
	 public Boolean checkDownloadedFileSize(String dirPath,String songName,String downloadURL)
	 {
		 boolean isFinished=true;
		 SongName = songName;
		 isDownloadFinished=false;
		 downloadedLength = getFileSizeAtSDcard(dirPath,songName);
		 // A failed lookup gives -1, so the size on the server is unknown and the file does not
		 // count as finished.
		 contentLength = getFileSizeAtURL1(downloadURL);
		 if(downloadedLength==0)
		 {
		   OrignalFileSize = contentLength;
		   isFinished=false;
		 }
		 else if(contentLength>downloadedLength || contentLength==-1)
		 {
			 isFinished=false;
		 }
		
		 return isFinished;
	 }
	
	/**
	 * Relies on outputFile, isNewDownloading, downloadedLength and contentLength set by the size
	 * checks. The request is sent as a POST with a Range header, and finally resets the counters,
	 * so every call needs fresh checks before it.
	 */
	void startDownloadingProcess(String downloadURL)
	{
		InputStream in = null;
		FileOutputStream out =null;
    	try
		{
    		try
			{
				mDatabaseHelper.openDatabase();
				mDatabaseHelper.getWritableDatabase();
			}
			catch(SQLException e)
			{	e.printStackTrace();
			}
			URL url = new URL(downloadURL);
				
        		HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        	        
	        	// resume from the bytes already on the card
	        	urlConnection.setRequestProperty("Range", "bytes=" + downloadedLength + "-");
	        	urlConnection.setRequestMethod("POST");
	        	
	        	if(Utility.Type.equalsIgnoreCase("WIFI"))
				{
					urlConnection.setReadTimeout(500000);
					urlConnection.setConnectTimeout(600000);
				}
	        	else
				{
					urlConnection.setReadTimeout(60000);
					urlConnection.setConnectTimeout(350000);
				}
	        	
				urlConnection.connect();
				in = urlConnection.getInputStream();	
				
        	    BufferedInputStream bufferedInputStream = null;
        	    
				// With contentLength 0 or less nothing is written and isDownloadFinished keeps its
				// earlier value.
				if (contentLength > 0)  
				{
					isRunning=true;
				     bufferedInputStream = new BufferedInputStream(in);
				     // Overwrites for a new file and appends when bytes were already there, so the
				     // ranged response continues the file.
				     if(isNewDownloading)
				     {
				    	 out = new FileOutputStream(outputFile);
				     }
				     else
				     {
				    	 out = new FileOutputStream(outputFile,true);
				     }
				     					    
		             byte[] data = new byte[BYTES_BUFFER_SIZE];
		             int bytesRead = 0;
		
		             while ((bytesRead = bufferedInputStream.read(data, 0, BYTES_BUFFER_SIZE)) >= 0 && continueDownloading) 
		             {
		            	 out.write(data, 0, bytesRead);
		            	 downloadedLength += bytesRead;
		            	 Log.d(""+(downloadedLength/1024), "Downloaded"+SongName);
		             }
				 
					// contentLength is the full size from the size check, and downloadedLength
					// counts the bytes already on the card too, so this matches once the file is
					// whole.
					if(contentLength==downloadedLength)
					{
						Log.d("Finished", "Downloaded"+SongName);
						mDatabaseHelper.setAsDownloaded(SongName, 1);
						mDatabaseHelper.close();
						isDownloadFinished=true;
					}
					else if (contentLength < downloadedLength)
					{
						// This is the same path outputFile was built from. More bytes than the
						// server reported means the file does not match, so it is deleted and
						// error is set to 2. A shortfall, as after a stop, keeps the partial file
						// for the next resume.
						File file=new File(Environment.getExternalStorageDirectory()+ "/" + DirNAme + "/" + SongName);
						file.delete();
		        		isDownloadFinished=false;
		        		error=2;
		        		
					}	
		         }
		} catch (Exception e) {
			if(e!=null)
				e.printStackTrace();
			// The bytes written so far stay on the card, so the next call resumes from them.
			isRunning=false;
			isDownloadFinished=false;
			error=1;
		}
		finally
		{
			// The database opened above is closed on every path; a stream that was never opened
			// is skipped.
			mDatabaseHelper.close();
			try
			{
				if(out!=null)
					out.flush();
				if(in!=null)
					in.close();
				if(out!=null)
					out.close();
				if(in!=null)
					in.close();
				isRunning=false;
				OrignalFileSize = 0;
				contentLength = 0;
				downloadedLength = 	0 ;		
        	}catch (Exception e) {
				if(e!=null)
					e.printStackTrace();
				error=1;
			}
		}
	}

	/**
	 * Downloads the XML to <external storage>/stringPath/fileName, always from the start: any
	 * earlier copy is deleted and no Range header is sent.
	 */
	public void downloadXML_sdcard(String URl,String stringPath,String fileName){		
		
		InputStream in = null;
		OutputStream out =null;
		try {
			File dir = new File (Environment.getExternalStorageDirectory() +"/"+stringPath);
			if(!dir.exists())
				dir.mkdirs();
			
			outputFile = new File(dir+"/"+fileName);
			
			if(outputFile.exists())
			{
				isNewDownloading = false;
				outputFile.delete();
			}
			
			URL url = new URL(URl);
    		HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.connect();
			in = urlConnection.getInputStream();
			
			contentLength = urlConnection.getContentLength();
        	BufferedInputStream bufferedInputStream = null;
        	// -1 means the length is not sent (chunked); the stream is still read to its end.
        	if (contentLength != 0) {
			     isRunning=true;
			     bufferedInputStream = new BufferedInputStream(in);
			     out = new FileOutputStream(outputFile);
			     					    
	             byte[] data = new byte[BYTES_BUFFER_SIZE];
	             int bytesRead = 0;
	
				 while ((bytesRead = bufferedInputStream.read(data, 0, BYTES_BUFFER_SIZE)) >= 0) {
	            	 out.write(data, 0, bytesRead);
	            	 downloadedLength += bytesRead;
	            	}
	        }
				
		 } catch (Exception e) {
			// The bundled KidsNurseryRhymes.xml asset is written as Constant.ApplicationName +
			// ".xml" in the same folder. It takes the downloaded file's place only when fileName
			// is that same name.
			if(e!=null){
				e.printStackTrace();
				// fall back to the bundled copy of the XML
				copyFileFromAssets("KidsNurseryRhymes.xml", stringPath, Constant.ApplicationName+".xml");
				isRunning=false;
				isDownloadFinished=false;
			}
		}
		finally {
	        		try
					{
	        			if(out!=null)
	        				out.flush();
	        			if(in!=null)
	        				in.close();
	        			if(out!=null)
	        				out.close();
	        			if(in!=null)
	        				in.close();
	        			isRunning=false;
	        			OrignalFileSize = 0;
	        			contentLength = 0;
						downloadedLength = 	0 ;		
		        	}catch (Exception e) {
						if(e!=null)
							e.printStackTrace();
					}
	        	}
	}
	
	int getFileSizeAtURL1(String downloadURL)
	{
		try
		{
			// checkServerStatus catches its own I/O errors, so this catch only sees unchecked
			// exceptions.
			return checkServerStatus(downloadURL); 
		}
		catch(Exception exception)
		{
			return -1;
		}
	}
	
	/**
	 * Sends a POST and reads the response code. Only HTTP 200 returns a length, which is -1 when
	 * the server sends none, and the body is closed unread. Any other code, including 206, sets
	 * Constant.Error_Code to 2, and a malformed URL or I/O failure sets it to 3; each of these
	 * also sets error to 2.
	 */
	private int checkServerStatus(String FileURL)
	{
		int length=-1;
		try
		{
			URL url = new URL(FileURL);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("POST");
			if(urlConnection.getResponseCode()==HttpURLConnection.HTTP_OK)
			{
				length=urlConnection.getContentLength();
				urlConnection.getInputStream().close();
			}
			else
			{
				Constant.Error_Code=2;
				error=2;
			}
		}
		catch (MalformedURLException e) 
		{
			Constant.Error_Code=3;
			error=2;
		} 
		catch (IOException e) 
		{
			Constant.Error_Code=3;
			error=2;
		}
				return length;
	}
}
