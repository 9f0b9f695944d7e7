/*
 * Groups static constants in nested classes whose private constructors prevent instances. Only
 * Modes holds values: a debug switch that is off, a limit of 50 for LITE and a limit of 100 for
 * PRO.
 */
package com.tortenix.cosmeticsRack.core;

/**
 * Application-wide simple constants.
 *
 *
 */
public class Constants
{

    public static class Auth
    {
        private Auth()
        {
        };
    }

    public static class Http
    {
        private Http()
        {
        };
    }

    public static class Extra
    {
        private Extra()
        {
        };

    }
    public static class Modes
    {
        private Modes()
        {
        };

        public static final Boolean DEBUG_MODE = false;
        public static final Integer LITE_LIMIT = 50;
        public static final Integer PRO_LIMIT = 100;

    }
    public static class Rate
    {
        private Rate()
        {
        };


    }

}
