/*
 * A hostname verifier for TLS that logs the host and the certificate names when a check fails.
 */
package com.talletra.http;

import java.util.Arrays;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ssl.AbstractVerifier;

final class LoggingHostnameVerifier
  extends AbstractVerifier
{
  LoggingHostnameVerifier() {}
  
  @Override
  public final void verify(String host, String[] cns, String[] subjectAlts)
    throws SSLException
  {
    try
    {
      // The final true selects AbstractVerifier's strict name matching.
      verify(host, cns, subjectAlts, true);
      return;
    }
    catch (SSLException sslex)
    {
      HttpLogger.logger.i("host=" + host + ", cns=" + Arrays.toString(cns) + ", subjectAlts=" + Arrays.toString(subjectAlts));
      // The exception is rethrown after logging, so a mismatched certificate still fails the
      // connection.
      throw sslex;
    }
  }
}
