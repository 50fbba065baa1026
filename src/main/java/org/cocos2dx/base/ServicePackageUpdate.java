/*
 * Downloads a package from a URL passed as JSON in the intent's "arg" extra, verifies it by size
 * and MD5, and launches the system installer on it. onHandleIntent parses the arguments and calls
 * updatePackage. updatePackage stores the URL, directory, name, size and MD5 in fields, then
 * installs at once if a matching file is already present. Otherwise it reuses a running
 * DownloadManager task for the same URL and file name, or enqueues a new one. A completion
 * receiver calls receivePackage, which matches the finished id against _downloadTaskId, rechecks
 * the file and installs it. installPackage stops the service using the start id saved by
 * onHandleIntent.
 */
package org.cocos2dx.base;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class ServicePackageUpdate extends ServiceHandler 
{
	/**
	 * The digits are lowercase, so the computed digest only matches an expected MD5 that is also
	 * written in lowercase.
	 */
	private static char[] MD5_HEX_MAP = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f' };

	private DownloadManager					_downloadMgr = null;
	private BroadcastReceiver   			_downloadReceiver = null;

	/**
	 * Start id saved by onHandleIntent and passed to stopSelf once the installer has been
	 * launched.
	 */
	private int 							_intentTaskId  = 0;
	
	private String                          _packageUrl;
	private String                          _packageDir ;
	private String                          _packageName ;
	private long                            _packageSize = 0;
	private String                          _packageMD5 ;
	
	/**
	 * Id of the tracked DownloadManager task. It stays null until updatePackage finds or enqueues
	 * a task, and receivePackage ignores every broadcast until then.
	 */
	private Long                            _downloadTaskId = null;

	private boolean checkPackage(File packageFile, int size, String md5) throws NoSuchAlgorithmException, IOException
	{
		if ( false == packageFile.exists() )
		{
			return false;
		}
		
		// A negative size skips the length check; any other value requires the file to be exactly
		// that many bytes long.
		if ( size >= 0 && packageFile.length() != size )
		{
			return false;
		}

		// The digest is checked only when the expected value has 32 characters; any other length,
		// including empty, accepts the file on existence and size alone.
		if ( 32 == md5.length() )
		{
			FileInputStream packageInputStream = new FileInputStream(packageFile);
			MessageDigest messagedigest = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[64*1024];
			int readSize = 0;
			while( (readSize=packageInputStream.read(buffer)) > 0 )
			{
				messagedigest.update(buffer,0,readSize);
			}
			packageInputStream.close();
			byte[] fileMD5 = messagedigest.digest();
			StringBuffer md5Hex = new StringBuffer();   
			for (int offset = 0; offset < fileMD5.length; offset++) 
			{   
				// The mask drops the sign bits the shift brings in. For byte 0xA5 (-91), -91 >> 4
				// is -6 and -6 & 15 is 10, giving 'a'; -91 & 15 is 5, so the pair is "a5".
				int highIndex = (fileMD5[offset] >> 4 ) & 15;
				md5Hex.append(MD5_HEX_MAP[highIndex]) ;
				int lowIndex = fileMD5[offset] & 15;
				md5Hex.append(MD5_HEX_MAP[lowIndex]) ;
			}
			
			if ( false == md5.equals(md5Hex.toString()) )
			{
				return false;
			}
		}
		
		return true;
	}

	private void installPackage(final File packageFile)
	{
		Log.i("pkg-update", String.format("%d installPackage %s %d %s", android.os.Process.myTid(), _packageUrl, _packageSize, _packageMD5) );
		
		Intent installIntent = new Intent();
		// The new-task flag is needed because the installer activity is started from a service,
		// not from an activity.
		installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		installIntent.setAction(Intent.ACTION_VIEW);
		installIntent.setDataAndType(Uri.fromFile(packageFile), "application/vnd.android.package-archive");
		
		startActivity(installIntent);
		
		this.stopSelf(_intentTaskId); 
	}

	private void receivePackage(final Context context, final Intent in_intent)
	{
    	try
    	{
    		Log.i("pkg-update", String.format("%d receivePackage %s %d %s", android.os.Process.myTid(), _packageUrl, _packageSize, _packageMD5) );
    		if ( null == _downloadMgr || null == _downloadTaskId )
    		{
    			return;
    		}

    		// Completion broadcasts arrive for every download. Other task ids are ignored, and so
    		// is a missing extra, which reads as 0.
    		long downloadId = in_intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            if ( downloadId != _downloadTaskId )
            {
            	return;
            }
            
            DownloadManager.Query query = new DownloadManager.Query();  
            query.setFilterById(_downloadTaskId );  
            Cursor cursor = _downloadMgr.query(query);
            if ( cursor.moveToFirst() )
            {
	            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));    
	            if ( DownloadManager.STATUS_SUCCESSFUL == status )
	            {
	            	File packageFile = new File(_packageDir + _packageName );
	            	// A file that fails the check is not installed, but the receiver below is
	            	// still unregistered, so later completions go unhandled.
	            	if ( checkPackage(packageFile, (int)_packageSize, _packageMD5) ) 
	            	{
						installPackage(packageFile);
	            	}
	            	
    				if ( _downloadReceiver != null )
    				{
    					unregisterReceiver(_downloadReceiver);
    					_downloadReceiver = null;
    				}
	            }
            }
            
            cursor.close();
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
		
	}

	@Override
	public void onHandleIntent(int startId, Intent in_intent)
	{
		_intentTaskId = startId;
		try
		{
			Bundle bundle = in_intent.getExtras();
			
			String jsonString = bundle.getString("arg");
			JSONObject jsonObject =  new JSONObject(jsonString);
			
			// All five keys are required; a missing one throws JSONException, which is logged, and
			// no download starts.
			updatePackage(jsonObject.getString("url"), jsonObject.getInt("size"), jsonObject.getString("md5"), jsonObject.getString("name"), jsonObject.getString("desc"));
		}
		catch ( Exception e)
		{
			Log.i("pkg-update", " onHandleIntent Exception " );
			e.printStackTrace();
		}
	}
	
	/**
	 * The fields are set before any download work so that receivePackage can later rebuild the
	 * path and repeat the check.
	 */
	public void updatePackage(String packageUri, int size, String md5, String packageTitle, String packageDescription)  throws NoSuchAlgorithmException, IOException
	{
		Log.i("pkg-update", String.format("%d updatePackage %s %d %s", android.os.Process.myTid(), packageUri, size, md5) );
		Uri uri = Uri.parse(packageUri);
		String fileName = uri.getLastPathSegment();
		String packageDirectoryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
		if ( false == packageDirectoryPath.endsWith(File.separator) )
		{
			packageDirectoryPath += File.separator;
		}

		_packageUrl = packageUri;
		_packageDir = packageDirectoryPath;
		_packageName = fileName;
		_packageSize = size;
		_packageMD5 = md5;

        File packageFile = new File(packageDirectoryPath + fileName);
        
        // A complete, valid file already in the downloads directory is installed without involving
        // DownloadManager.
        if ( checkPackage(packageFile, size, md5) )
        {
            installPackage(packageFile);
            return;
        }
        
		if ( null == _downloadMgr )
		{
			_downloadMgr = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
		}

		_downloadTaskId = null;
		//寻找合适断点续传列表
		DownloadManager.Query downloadQuery = new DownloadManager.Query();  
        // The query has no filter, so every download visible to the app is scanned for one with
        // the same URI.
        Cursor cursor = _downloadMgr.query(downloadQuery);  
        while (cursor.moveToNext()) 
        { 	
        	String uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
        	
        	if ( false == packageUri.equals(uriString) )
        	{
        		continue;
        	}

        	long id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
        	int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
        	String localFileName = "";
        	String fullLocalUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
        	if ( null != fullLocalUri )
        	{
        		File localFile = new File(fullLocalUri); 
        		localFileName = localFile.getName();
        	}

    		// Only a running task that writes to the same file name is kept; if several qualify,
    		// the last one read becomes the tracked id.
    		if ( DownloadManager.STATUS_RUNNING == status && localFileName.equals(fileName))
    		{
    			_downloadTaskId = id;
    			Log.i("pkg-update", String.format("resumeDownload %s %d %d", uriString, status, (int)id) );
    		}
    		else
    		{
				// Any other task for this URI is removed: finished, failed or paused, or one aimed
				// at another file.
				_downloadMgr.remove(id);
    			Log.i("pkg-update", String.format("clearDownloadTask %s %d %d", uriString, status, (int)id) );
    		}
          } 
        cursor.close();
		
		if ( null == _downloadTaskId )
		{
			// Any file left at the target path has already failed checkPackage, so it is deleted
			// before the new download.
			if ( packageFile.exists() )
			{
				packageFile.delete();
			}			
			DownloadManager.Request request = new DownloadManager.Request(uri);
			request.setTitle(packageTitle);
			request.setDescription(packageDescription);
			request.setVisibleInDownloadsUi(true);
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
			// This destination resolves to the same path as _packageDir + _packageName, which
			// receivePackage checks.
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS , fileName);
			
			_downloadTaskId = _downloadMgr.enqueue(request);
			Log.i("pkg-update", String.format("%d startDownload %s %d %s %d", android.os.Process.myTid(), packageUri, size, md5, _downloadTaskId.intValue()) );
		}
		
		// The receiver is registered only once per service instance; receivePackage unregisters it
		// after a successful download.
		if ( null == _downloadReceiver )
		{
			_downloadReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) 
				{
	            	receivePackage(context, intent);
				}
			};

			// Passing super._handler makes onReceive run on that handler's thread.
			registerReceiver(_downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), null, super._handler);
		}
	}
}
