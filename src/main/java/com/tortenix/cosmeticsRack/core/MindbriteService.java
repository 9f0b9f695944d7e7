/*
 * Holds either a username and password or an API key, set once by whichever constructor is called.
 * The fields from the other form stay null.
 */
package com.tortenix.cosmeticsRack.core;

public class MindbriteService {

  private final String username;
  private final String password;
  private final String apiKey;
  public MindbriteService(String username, String password) {
    this.username = username;
    this.password = password;
    this.apiKey = null;
  }
  public MindbriteService(String apiKey) {
    this.username = null;
    this.password = null;
    this.apiKey = apiKey;
  }

}
