/*
 * Exercises the bridge between Lua and the SDK delegate. Wolo's static entry points take a Lua
 * function id and hand the work to the delegate in Wolo's static sdkDelegate field. Answers come
 * back through wrappers that log call, retain and release lines under the Lua tag. Each test
 * launches a fresh Wolo and closes StageServer afterwards, and the stage reports are checked
 * through stage.request. One test swaps in a recording delegate to see which calls reach it.
 */
package com.peltetro.wol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.peltetro.sdk.SDKDelegate;
import com.peltetro.sdkInterface.CallFunctionInterface;
import com.peltetro.sdkInterface.LuaFunctionWrap;
import com.peltetro.sdkInterface.RoleInfo;
import com.peltetro.sdkInterface.SDKDelegateAbstract;
import com.peltetro.sdkInterface.StakeFunctionWrap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SdkBridgeTest {

    private StageServer stage;
    private Wolo wolo;
    private SDKDelegateAbstract delegate;

    @Before
    public void launch() throws Exception {
        // Created before Wolo launches, so it is already there for any report made during the
        // launch.
        stage = new StageServer();
        wolo = Lua.launch();
        // The delegate that Wolo set up at launch, read from its private static field.
        delegate = ReflectionHelpers.getStaticField(Wolo.class, "sdkDelegate");
    }

    @After
    public void stop() throws Exception {
        stage.close();
    }

    private static JSONObject data(String json) throws Exception {
        return new JSONObject(json).getJSONObject("data");
    }

    @Test
    public void loginAnswersLuaAndReportsBothStages() throws Exception {
        Wolo.login(11, 0, 0);
        JSONObject login = data(Lua.received(11).get(0));
        assertEquals(delegate.getUserInfo().getSdkUid(), login.getString("uid"));
        // Two reports are expected: one with empty token, session and uid, and one carrying the
        // token, session and uid that Lua received in the login answer.
        assertTrue(stage.request("&step=8.3&token=&sid=&pid=&cuid=&").startsWith("https://stats.example/?"));
        assertTrue(stage.request("&step=8.4&token=" + login.getString("accessToken") + "&sid=" + login.getString("sessionId")
                + "&pid=&cuid=" + login.getString("uid") + "&").startsWith("https://stats.example/?"));
    }

    @Test
    public void switchAccountAndUserInfoAnswerTheNewAccount() throws Exception {
        Wolo.login(11, 0, 0);
        // The switch must give a new uid, and initUserInfo then answers with that second uid and
        // the name passed in.
        Wolo.doSdkSwitchAccount(12);
        Wolo.initUserInfo("Hero", 13);
        String first = data(Lua.received(11).get(0)).getString("uid");
        String second = data(Lua.received(12).get(0)).getString("uid");
        assertNotEquals(first, second);
        JSONObject info = data(Lua.received(13).get(0));
        assertEquals(second, info.getString("sdkUid"));
        assertEquals("Hero", info.getString("sdkUserName"));
    }

    @Test
    public void logoutAndLoginBindingReachLuaMoreThanOnce() {
        final List<Object> calls = new ArrayList<>();
        // Overrides only what is recorded here; mLogoutCallBackFuncObj is filled by
        // setLogoutCallBackFunc on this delegate.
        SDKDelegate recording = new SDKDelegate() {
            @Override public void bindLoginCallback(CallFunctionInterface f) { calls.add(f); }
            @Override public void setRoleData(RoleInfo roleInfo) { calls.add(roleInfo); }
            @Override public void showMenu() { calls.add("show"); }
            @Override public void hideMenu() { calls.add("hide"); }
            @Override public void trackEvent(String name, Map args) { calls.add(name + args); }
        };
        recording.initDelegate(wolo);
        // From here on, every Wolo call in this test reaches recording instead of the launched
        // delegate.
        ReflectionHelpers.setStaticField(Wolo.class, "sdkDelegate", recording);
        Wolo.setLogoutCallBackFunc(14);
        Wolo.bindLoginCallback(15);
        // Each callback fires twice, so both wrappers must stay retained: Lua gets each value
        // twice and no release line is logged.
        for (int i = 0; i < 2; i++) {
            recording.mLogoutCallBackFuncObj.callBack("out");
            ((CallFunctionInterface) calls.get(0)).callBack("in");
        }
        assertEquals(Arrays.asList("out", "out"), Lua.received(14));
        assertEquals(Arrays.asList("in", "in"), Lua.received(15));
        assertFalse(Lua.log("Lua").contains("release 14") || Lua.log("Lua").contains("release 15"));

        Wolo.setRoleData("1", "2", "3", "a", "p", "pid", "k", "t", "s");
        Wolo.showOASAssist();
        Wolo.hideOASAssist();
        Wolo.trackEvent("levelUp", "{}");
        assertTrue(calls.get(1) instanceof RoleInfo);
        // trackEvent with {} reaches the delegate with a null map, so the name plus args reads
        // levelUpnull.
        assertEquals(Arrays.asList("show", "hide", "levelUpnull"), calls.subList(2, 5));
    }

    @Test
    public void buyFillsTheOrderAndReportsUnpaid() throws Exception {
        // The long form passes pos, bag and lay, and the short form leaves them out. Each buy
        // answers Lua with 1 and logs a retain line for its function.
        Wolo.buy(20, "gem60", "cargo", "60 gems", "http://notify", "order1", "6", "Hero", "des", "pid",
                "sign", "md5", "t", "key", "trans", "kid", "pos", "bag", "lay");
        Wolo.buy(21, "gem300", "cargo", "300 gems", "http://notify", "order2", "30", "Hero", "des", "pid",
                "sign", "md5", "t", "key", "trans", "kid");
        // The delegate logs the price times 100: 6 gives 600 and 30 gives 3000.
        assertEquals(Arrays.asList("buy gem60 60 gems 600 order1", "buy gem300 300 gems 3000 order2"), Lua.log("SDKDelegate"));
        assertEquals(Collections.singletonList("1"), Lua.received(20));
        assertEquals(Collections.singletonList("1"), Lua.received(21));
        assertTrue(Lua.log("Lua").containsAll(Arrays.asList("retain 20", "retain 21")));
        for (String order : new String[] {"&orderno=order1&itemId=gem60&", "&orderno=order2&itemId=gem300&"}) {
            // For each order, an unpaid stage report and then a PAY_FAILED one are expected, keyed
            // by order number and item id.
            stage.request("&step=8.2&ch=guest&errMsg=" + order);
            stage.request("&step=8.3&ch=guest&errMsg=PAY_FAILED" + order);
        }
    }

    @Test
    public void exitAndInstalledPlatformsAnswerLua() {
        Wolo.gameExit(16);
        Wolo.realgameExit(17);
        Wolo.isPlatformInstalled(18);
        assertEquals(Collections.singletonList(""), Lua.received(16));
        assertEquals(Collections.singletonList(""), Lua.received(17));
        // isPlatformInstalled answers a list that ends with a comma.
        assertEquals(Collections.singletonList("1,2,"), Lua.received(18));
    }

    @Test
    public void wrapperRunsJavaFirstThenPostsLuaAndReleasesOnlyWhenAsked() {
        final List<String> java = new ArrayList<>();
        // release starts out true, so this wrapper logs release 30 after its call.
        LuaFunctionWrap wrap = new LuaFunctionWrap(30, wolo);
        wrap.setJavaCallBack(result -> java.add(result));
        wrap.callLuaFunction("x");
        assertEquals(Collections.singletonList("x"), java);
        // The Java callback ran at once, but the Lua call is posted to the main thread, so nothing
        // is logged until Lua.log idles it.
        assertTrue(ShadowLog.getLogsForTag("Lua").isEmpty());
        assertEquals(Arrays.asList("call 30 x", "release 30"), Lua.log("Lua"));

        ShadowLog.clear();
        LuaFunctionWrap kept = new LuaFunctionWrap(31, wolo);
        kept.release = false;
        kept.callLuaFunction("y");
        // z is logged ahead of y, and because release is false, no release line follows either
        // call.
        kept.forceCallback("z");
        assertEquals(Collections.singletonList("call 31 z"), Lua.log("Lua").subList(0, 1));
        // Id 0 logs no retain line: the final log holds only retain 31.
        new LuaFunctionWrap(0, wolo).retain();
        kept.retain();
        // destory logs release even though release is false. reCallBack then resends y, the
        // callLuaFunction value, not the forced z.
        kept.destory();
        kept.reCallBack();
        assertEquals(Arrays.asList("call 31 z", "call 31 y", "retain 31", "release 31", "call 31 y"), Lua.log("Lua"));

        ShadowLog.clear();
        // The wrapper built on a string id only logs the value under its own tag and posts nothing
        // to Lua.
        new StakeFunctionWrap("32", wolo).callBack("v");
        assertTrue(Lua.log("StakeFunctionWrap").get(0).endsWith("_arguString = v"));
        assertTrue(Lua.log("Lua").isEmpty());
    }

    @Test
    public void loginJsonNeedsOneCredentialUnderData() throws Exception {
        // One non-empty credential under data passes; empty values, or a credential outside data,
        // fail.
        assertTrue(delegate.checkLoginJson(new JSONObject("{\"data\":{\"uid\":\"42\"}}")));
        assertFalse(delegate.checkLoginJson(new JSONObject("{\"data\":{\"uid\":\"\",\"sessionId\":\"\"}}")));
        assertFalse(delegate.checkLoginJson(new JSONObject("{\"uid\":\"42\"}")));
    }

    @Test
    public void payCodesMapBackToTheirNames() {
        assertEquals("PAY_CHECK_TIME_OUT", delegate.getPayCodeDes(delegate.PAY_CHECK_TIME_OUT));
        // A code with no name comes back as unkowncode followed by the code itself.
        assertEquals("unkowncodeabc", delegate.getPayCodeDes("abc"));
        assertEquals("unkowncode99", delegate.getPayCodeDes("99"));
    }
}
