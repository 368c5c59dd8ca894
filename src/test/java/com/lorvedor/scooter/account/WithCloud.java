package com.lorvedor.scooter.account;

import com.lorvedor.scooter.Cloud;

import org.junit.After;
import org.junit.Before;

/** Each test runs against a fresh stand-in server (seed data only). */
public abstract class WithCloud {

    protected Cloud cloud;

    @Before
    public void startCloud() {
        Screens.forgetStatics();
        cloud = Cloud.start();
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }
}
