/*
 * Contract for requests whose body is multipart: named text fields and named files, read back as
 * maps.
 */
package com.bramevo.palmgame.net;

import java.io.File;
import java.util.Map;

public interface MultiPartRequest {  
       
    public Map<String, String> getStringUploads();  
      
    public Map<String, File> getFileUploads();  
      
    public void addStringUpload(String name, String value);  
      
    public void addFileUpload(String param, File file);  
   
}
