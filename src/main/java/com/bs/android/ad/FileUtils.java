package com.bs.android.ad;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Holds a package name and an activity name, read as the first two lines of the given stream,
 * which parseFile() then closes.
 */
public class FileUtils {

  private InputStream is;
  private String pkgName;
  private String actName;
  
  public FileUtils(InputStream is) {
    this.is = is;
  }
  
  public void parseFile() throws IOException {
    
    // A field stays null when the stream ends before its line.
    BufferedReader br = new BufferedReader(new InputStreamReader(is));
    
    pkgName = br.readLine();
    actName = br.readLine();
    br.close();
  }
  
  public String getActName() {
    return actName;
  }
  
  public String getPkgName() {
    return pkgName;
  }
  
}
