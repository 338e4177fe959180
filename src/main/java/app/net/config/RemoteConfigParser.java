/*
 * Copies network settings from a remote JSON config into a RemoteConfig. It reads DNS, BGP,
 * detection and dual-SIM values from the "netInfo" object and the "httpsDomain" list from the top
 * level. Each setter runs only when its key is present, so a key that is absent leaves the
 * existing value in place. A single try block covers every key. The first exception ends parsing
 * silently: setters already called stay applied and the remaining keys are skipped.
 */
package app.net.config;

import com.tencent.news.model.pojo.RemoteConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteConfigParser
{
    public static final String TAG = "NetRemoteConfigHelper";

    public static void parseNetInfo(JSONObject jsonObject, RemoteConfig objectValue)
    {

        // If either argument is null, the method returns without reading anything or touching the
        // target.
        if (jsonObject == null || objectValue == null)
        {
            return;
        }

        try
        {

            if (jsonObject.has("netInfo"))
            {
                JSONObject netInfoData = jsonObject.getJSONObject("netInfo");
                // When a key is present but not numeric, optInt yields 0, so "enableDnsJava":"yes"
                // sets 0, while "1" as a string is coerced to 1.
                if (netInfoData.has("enableDnsJava"))
                {
                    int enableDnsJava = netInfoData.optInt("enableDnsJava");
                    objectValue.setEnableDnsJava(enableDnsJava);
                }

                if (netInfoData.has("dnsTimeOut"))
                {
                    // optLong follows the same rule: a non-numeric value becomes 0.
                    long dnsTimeOut = netInfoData.optLong("dnsTimeOut");
                    objectValue.setDnsTimeOut(dnsTimeOut);
                }

                if (netInfoData.has("dnsServer"))
                {
                    // If the value is not an array, optJSONArray returns null and length() throws.
                    // The catch then skips this key and every key after it, including httpsDomain.
                    JSONArray data = netInfoData.optJSONArray("dnsServer");
                    int length = data.length();
                    List<String> dnsServer = new ArrayList<String>();
                    for (int i = 0; i < length; i++)
                    {
                        dnsServer.add(data.getString(i));
                    }
                    // A fresh list replaces the previous one in full, so an empty array sets an
                    // empty list instead of keeping the old servers.
                    objectValue.setDnsServer(dnsServer);
                }

                if (netInfoData.has("bgpSwitcherValue"))
                {
                    int bgpSwitcherValue = netInfoData.optInt("bgpSwitcherValue");
                    objectValue.setBgpSwitcherValue(bgpSwitcherValue);
                }

                if (netInfoData.has("variableDomainList"))
                {
                    JSONArray data = netInfoData.optJSONArray("variableDomainList");
                    int length = data.length();
                    List<String> variableDomainList = new ArrayList<String>();
                    for (int i = 0; i < length; i++)
                    {
                        variableDomainList.add((String) data.getString(i));
                    }
                    objectValue.setVariableDomainList(variableDomainList);
                }

                if (netInfoData.has("enableNetDetect"))
                {
                    int enableNetDetect = netInfoData.optInt("enableNetDetect");
                    objectValue.setEnableNetDetect(enableNetDetect);
                }

                if (netInfoData.has("enableBgpWhenStart"))
                {
                    int enableBgpWhenStart = netInfoData.optInt("enableBgpWhenStart");
                    objectValue.setEnableBgpWhenStart(enableBgpWhenStart);
                }

                if (netInfoData.has("enableDualSimUseDirectIp"))
                {
                    int enableDualSimUseDirectIp = netInfoData.optInt("enableDualSimUseDirectIp");
                    objectValue.setEnableDualSimUseDirectIp(enableDualSimUseDirectIp);
                }

            }
            // This list sits at the top level, next to "netInfo" rather than inside it, and is
            // read even when "netInfo" is absent.
            if (jsonObject.has("httpsDomain"))
            {
                JSONArray data = jsonObject.optJSONArray("httpsDomain");
                int length = data.length();
                List<String> httpsDomain = new ArrayList<String>();
                for (int i = 0; i < length; i++)
                {
                    httpsDomain.add((String) data.getString(i));
                }
                objectValue.setHttpsDomain(httpsDomain);
            }
        }

        catch (Exception e)
        {

        }
    }
}
