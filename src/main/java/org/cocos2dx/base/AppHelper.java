/*
 * Static helpers for deleting a directory tree, for calling a method by reflection on a fresh
 * instance of a class named at runtime, and for making a blocking HTTP GET that returns the body
 * as one string. Each helper catches its own exceptions. Failure shows only in the return value:
 * false, null, or the text read so far.
 */
package org.cocos2dx.base;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class AppHelper {
    /**
     * Deletes the files and subdirectories under dirName, depth first. recursive only decides
     * whether dirName itself is removed at the end; subdirectories are always removed. Returns
     * false if the path is missing or is not a directory, or at the first entry that fails to
     * delete, leaving later entries in place. Example: for /a holding x.txt and b/y.txt,
     * delDirectory("/a", false) removes x.txt, y.txt and b, and keeps /a.
     */
    public static boolean delDirectory(String dirName, boolean recursive)
    {
        try
        {
            File file = new File(dirName);
            if(!file.exists() || !file.isDirectory())
                return false;
            
            // listFiles returns null for an unreadable directory; the loop then throws, and the
            // catch returns false.
            File[] files = file.listFiles();
            for(int i = 0; i < files.length; i++)
            {
                if(files[i].isFile())
                {
                    if(!files[i].delete())
                        return false;
                }
                else
                {
                    if(!delDirectory(files[i].getAbsolutePath(), true))
                        return false;                 
                }
            }
            
            return recursive ? file.delete() : true;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Instantiates the class through its no-argument constructor, then calls the first declared
     * method whose name matches, private ones included, passing argArray. Inherited methods are
     * not searched. Among overloads, the choice follows getDeclaredMethods order, which Java does
     * not fix. Returns the method's result, or null if no name matches, the method is void, or any
     * step throws.
     */
    public static Object invoke(String clsName, String methodName, Object... argArray)
    {
        try
        {
            Class<?> cls = Class.forName(clsName);
            Object instance = cls.newInstance();
            
            Method[] methodArray = cls.getDeclaredMethods();
            Method method = null;
            for(Method m : methodArray)
            {
                if(m.getName().equals(methodName))
                {
                    method = m;
                    break;
                }
            }
            
            if(method != null)
            {
                method.setAccessible(true);
                return method.invoke(instance, argArray);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        return null;
    }
    
    /**
     * Always appends "?" plus paramString to urlPath, so paramString must already be encoded
     * name=value pairs joined by &. An empty string still leaves a trailing "?". Body lines are
     * joined without line breaks.
     */
    public static String sendGet(String urlPath, String paramString)
    {
        String result = "";

        BufferedReader bufferedReader = null;
        try
        {
            urlPath += "?" + paramString;
            URL url = new URL(urlPath);
            URLConnection connection = url.openConnection();

            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("user-agent","Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            connection.connect();
            Map<String, List<String>> headerFields = connection.getHeaderFields();
            for(String headerName : headerFields.keySet())
                System.out.println(headerName + "--->" + headerFields.get(headerName));
            // The body is decoded with the platform default charset.
            bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;

            while ((line = bufferedReader.readLine()) != null)
            {
                result += line;
            }
        }
        catch (Exception e)
        {
            System.out.println("发送GET请求出现异常！" + e);
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (bufferedReader != null)
                    bufferedReader.close();
            }
            catch (Exception bufferedReaderException)
            {
                bufferedReaderException.printStackTrace();
            }
        }
        return result;
    }
}
