/*
 * Implements X509TrustManager with both check methods left empty, so no client or server chain and
 * no auth type ever makes them throw CertificateException.
 */
package cn.com.norlarix.reg;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Accepts every certificate chain, as TrustAnyHostnameVerifier accepts every host name. ServletUtil
 * still builds one, but its https connections now keep the default certificate and host checks.
 */
class TrustAnyTrustManager implements X509TrustManager {
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // The accepted-issuer list is a new zero-length array, never null.
        return new X509Certificate[0];
    }
}
