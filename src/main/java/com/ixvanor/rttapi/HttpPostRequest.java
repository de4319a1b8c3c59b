/*
 * Sends one form-encoded HTTP POST and returns the gunzipped response body. The map becomes
 * name/value pairs encoded in GlobalConfig.strCharset, and the request carries 5-second connect
 * and read timeouts. Only a 200 reply is read, and any failure while sending, reading or
 * decompressing surfaces as a NetworkException.
 */
package com.ixvanor.rttapi;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * http post请求
 */
public class HttpPostRequest
{
    private Map<String, String> mapParams;
    private String              strUri;

    public HttpPostRequest(String strUri, Map<String, String> mapParams)
    {
        this.strUri = strUri;
        this.mapParams = mapParams;
    }

    /**
     * Returns null without sending when the URI or the parameter map is null or empty, and also
     * for any status other than 200.
     */
    public byte[] request() throws NetworkException
    {
        HttpClient httpclient;

        httpclient = new DefaultHttpClient();

        HttpPost request = new HttpPost(strUri);

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (strUri != null && !"".equals(strUri) && mapParams != null && !mapParams.isEmpty())
        {
            Set<String> setKey = mapParams.keySet();
            Iterator<String> itKey = setKey.iterator();
            // Pairs are added in the map's key-set iteration order.
            while (itKey.hasNext())
            {
                String strKey = itKey.next();
                String strValue = mapParams.get(strKey);
                params.add(new BasicNameValuePair(strKey, strValue));
            }
        } else
        {
            return null;
        }

        byte[] bResult = null;
        ByteArrayOutputStream boutStream = null;
        GZIPInputStream gzipIn = null;
        try
        {
            UrlEncodedFormEntity rp = new UrlEncodedFormEntity(params, GlobalConfig.strCharset);
            request.setEntity(rp);

            // Both timeouts are 5000 ms: the first bounds connection setup and the second bounds
            // the wait between received data.
            request.getParams().setParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
            request.getParams().setParameter(
                    CoreConnectionPNames.SO_TIMEOUT, 5000);

            HttpResponse response = httpclient.execute(request);

            int iReturnCode = response.getStatusLine().getStatusCode();
            if (iReturnCode == 200)
            {
                byte[] bTemp = EntityUtils.toByteArray(response.getEntity());

                // The body must be gzip data; a plain reply makes GZIPInputStream throw, which
                // becomes a NetworkException.
                gzipIn = new GZIPInputStream(new ByteArrayInputStream(bTemp));

                boutStream = new ByteArrayOutputStream();

                byte[] bBuffers = new byte[1024];
                int iLen = -1;

                // Copies in 1024-byte chunks until read returns -1 at the end of the decompressed
                // stream.
                while ((iLen = gzipIn.read(bBuffers)) != -1)
                {
                    boutStream.write(bBuffers, 0, iLen);
                }

                bResult = boutStream.toByteArray();
            }
        } catch (Exception e)
        {
            throw new NetworkException(e);
        } finally
        {
            if (httpclient != null)
            {
                // Only expired connections are closed here; the client itself is not shut down.
                httpclient.getConnectionManager().closeExpiredConnections();
            }
            try
            {
                if (boutStream != null)
                {
                    boutStream.close();
                }
                if (gzipIn != null)
                {
                    gzipIn.close();
                }
            } catch (IOException e)
            {
                // An exception thrown here replaces any NetworkException already leaving the catch
                // block.
                throw new NetworkException(e);
            }
        }

        return bResult;
    }
}
