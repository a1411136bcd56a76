/*
 * Checks that launching leaves the SDK delegate initialised and that a Lua device-and-channel
 * query gets one answer.
 */
package com.peltetro.wol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.peltetro.sdkInterface.SDKDelegateInterface;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchCreatesTheDelegateAndLuaGetsDeviceIdAndChannel() {
        Lua.launch();
        SDKDelegateInterface delegate = ReflectionHelpers.getStaticField(Wolo.class, "sdkDelegate");
        assertTrue(delegate.isDelegateInited());

        Wolo.getDeviceIdAndChannel(7);
        List<String> got = Lua.received(7);
        assertEquals(1, got.size());
        // The answer joins device id, channel tag and version with vertical bars.
        assertEquals(Wolo.getDeviceId_2() + "|gf_android|1.13.127", got.get(0));
    }
}
