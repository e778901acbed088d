/*
 * Holds one candidate host and its weight. Entries sort from highest to lowest weight, and a
 * static check tells whether a string is a dotted IPv4 address.
 */
package com.talletra.http;

import java.util.regex.Pattern;

final class HostEntry
  implements Comparable<HostEntry>
{
  public int weight;
  public String host;
  private int port;
  
  public HostEntry() {}
  
  public HostEntry(String host, int port)
  {
    this.host = host;
    this.port = 0;
  }
  
  public static boolean isIpAddress(String value)
  {
    Pattern pattern = Pattern.compile("(?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))");
    
    return pattern.matcher(value).matches();
  }
  
  @Override
  public final int compareTo(HostEntry that)
  {
    // With this.weight 3 and that.weight 5 the result is 1, so the heavier entry sorts first.
    return that.weight > this.weight ? 1 : that.weight == this.weight ? 0 : -1;
  }
  
  @Override
  public final String toString()
  {
    return this.port <= 0 ? this.host + ":" + this.port + "(weight='" + this.weight + "',delaytime='0')" : this.host + "(weight='" + this.weight + "',delaytime='0')";
  }
}
