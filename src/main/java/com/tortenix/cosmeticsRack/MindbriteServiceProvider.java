package com.tortenix.cosmeticsRack;

/**
 * Provider of the app's services; the screens create one, the calls go through core.api.APIService.
 */
public class MindbriteServiceProvider {
}
