/*
 * Plain JUnit tests, with no Robolectric runner, of two pure helpers: how Define.checkURLTYPE
 * sorts addresses into URLEnum kinds, and how CommonUtils.urlAddParams adds encoded parameters to
 * a query string.
 */
package luo.yd.paritydroid;

import org.junit.Test;

import java.util.HashMap;

import luo.yd.paritydroid.models.Define;
import luo.yd.paritydroid.models.Define.URLEnum;
import luo.yd.paritydroid.utils.CommonUtils;

import static org.junit.Assert.assertEquals;

public class RulesTest {

    @Test
    public void checkUrlTypeRoutesEachKindOfAddress() {
        // Each row pairs an address with the name of its expected URLEnum constant. A login path
        // with a trailing "/" counts as URLUnlogin, and the attention path falls to URLNone.
        String[][] cases = {
                {Define.PATH_WEB_INDEX + "?p=1", "URLIndex"},
                {Define.PATH_WEB_UNLOGIN + "=/x", "URLUnlogin"},
                {Define.PATH_WEB_UNLOGIN2 + "=/x", "URLUnlogin"},
                {Define.PATH_WEB_LOGIN + "/", "URLUnlogin"},
                {Define.PATH_WEB_UNLOGIN_HOLDER, "URLUnloginHolder"},
                {Define.PATH_WEB_REGISTER + "/", "URLRegister"},
                {"http://pay.example/", "URLOtherHost"},
                {Define.PATH_WEB_AIRPORT + "1", "URLAirport"},
                {Define.PATH_WEB_CATEGORY + "1", "URLCategory"},
                {Define.PATH_WEB_BRAND + "1", "URLBrand"},
                {Define.PATH_WEB_PRODUCT + "1", "URLProduct"},
                {Define.PATH_WEB_ARTICLE + "/1", "URLAticle"},
                {Define.PATH_WEB_LOGOUT + "/", "URLLogout"},
                {Define.PATH_WEB_CHANGE + "/", "URLChangePSW"},
                {Define.PATH_WEB_ATTENTION, "URLNone"},
        };
        for (String[] c : cases) {
            // The address is the failure message, so a failing row names itself; valueOf throws
            // IllegalArgumentException if a name here matches no constant.
            assertEquals(c[0], URLEnum.valueOf(c[1]), Define.checkURLTYPE(c[0]));
        }
    }

    @Test
    public void urlAddParamsStartsOrExtendsTheQuery() {
        HashMap<String, String> params = new HashMap<>();
        // The comma must be percent-encoded, so "1,2" becomes "1%2C2".
        params.put("a", "1,2");
        assertEquals("http://h/p?a=1%2C2", CommonUtils.urlAddParams("http://h/p", params));
        // An existing query gets "&" and the new pair, not a second "?".
        assertEquals("http://h/p?x=1&a=1%2C2", CommonUtils.urlAddParams("http://h/p?x=1", params));
    }
}
