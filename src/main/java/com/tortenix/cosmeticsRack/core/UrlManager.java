/*
 * Maps a small integer code to a URL string read from the application's string resources. The
 * lookup goes through the application instance that is captured when the manager is created. Codes
 * 0 to 4 each select a resource, and codes 3 and 4 return the same one.
 */
package com.tortenix.cosmeticsRack.core;

import com.tortenix.cosmeticsRack.MindbriteApplication;
import com.tortenix.cosmeticsRack.R;

/**
 * Convenience builder for constructing feed URLs.
 *
 *
 */
public class UrlManager
{

    /**
     * Read at construction, so the application instance must already exist when a UrlManager is
     * created.
     */
    MindbriteApplication bootstrapApplication = MindbriteApplication.getInstance();


    /**
     * Internal URL retrieval utility for routing feed server access.
     *
     * @param appendage
     *            Resource location identifier.
     * @return
     *         API URL endpoint.
     */
    public final String getLocationIdentifier(Integer appendage)
    {
        String url = null;
        // Switching on an Integer unboxes it, so a null code throws NullPointerException.
        switch (appendage)
        {


            case 0:
                url = bootstrapApplication.getResources().getString(R.string.feed_contact);
                break;
            case 1:
                url = bootstrapApplication.getResources().getString(R.string.registration);
                break;
            case 2:
                url = bootstrapApplication.getResources().getString(R.string.forgot_password_url);
                break;
            case 3:
                url = bootstrapApplication.getResources().getString(R.string.fetch_circles_data);
                break;
            case 4:
                url = bootstrapApplication.getResources().getString(R.string.fetch_circles_data);
                break;


        }
        // Any code outside 0 to 4 leaves url null; for example, getLocationIdentifier(7) returns
        // null.
        return url;

    }

}
