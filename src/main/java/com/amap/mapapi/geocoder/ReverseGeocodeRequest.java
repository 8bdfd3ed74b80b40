/*
 * Sends an address string to a search server as a length-prefixed binary protocol message, and
 * turns the binary reply into a list of Android Address objects. getRequestUrl, buildRequestBody
 * and parseStream override the handler's hooks for URL, request body and reply. isPlainResponse
 * returns false, so parseStream always takes the binary path in parseAddresses. The XML node hooks
 * either pass through or do nothing. The SearchParams held as requestParams supplies both the
 * address and the request code.
 */
package com.amap.mapapi.geocoder;

import android.location.Address;
import android.text.TextUtils;

import com.amap.protocol.AddressItem;
import com.amap.protocol.AddressList;
import com.amap.protocol.RequestHeaderBuilder;
import com.amap.protocol.GeocodeRequest;
import com.amap.protocol.GeocodeRequestBuilder;
import com.amap.protocol.GeocodeResponse;
import com.amap.protocol.RequestHeader;
import com.amap.mapapi.core.AddressFactory;
import com.amap.mapapi.core.PlatformInfo;
import com.amap.mapapi.core.MapException;
import com.amap.mapapi.core.ProtocolHandler;
import com.amap.mapapi.core.ServerUrls;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Proxy;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.util.ByteArrayBuffer;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class ReverseGeocodeRequest extends ProtocolHandler {
  

  /**
   * Holds the request code from the SearchParams given to the constructor.
   */
  public int mode =0;

 public ReverseGeocodeRequest(SearchParams searchParams,Proxy proxy,String url,String options)
  {
    super(searchParams,proxy,url,options);
    mode =searchParams.requestCode;
  }

  /**
   * Reads the first four bytes as a big-endian int and needs at least four bytes; each byte is
   * masked after shifting to drop sign extension, so {0,0,1,2} gives 1*256+2 = 258.
   */
  private int bytesToInt(byte[] bytes) {
    int addr = bytes[3] & 0xFF;
    addr |= ((bytes[2] << 8) & 0xFF00);
    addr |= ((bytes[1] << 16) & 0xFF0000);
    addr |= ((bytes[0] << 24) & 0xFF000000);
    return addr;
  }

  /**
   * Does the reverse of bytesToInt, putting the most significant byte first, so 258 becomes
   * {0,0,1,2}.
   */
  private byte[] intToBytes(int value) {
	byte[] src = new byte[4];
    src[3] = (byte) (value & 0xFF);
    src[2] = (byte) ((value & 0xFF00) >> 8);
    src[1] = (byte) ((value & 0xFF0000) >> 16);
    src[0] = (byte) ((value & 0xFF000000) >> 24);
    return src;
  }
  
 /**
  * Copies the stream to its end in chunks of up to 4096 bytes and returns every byte read; the
  * stream is left open.
  */
 public static byte[] readFully(InputStream in) throws IOException {
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    byte[] data = new byte[4096];
    int read = 0;
    while ((read = in.read(data, 0, data.length)) != -1) {
      byteArrayOutputStream.write(data, 0, read);
    }
    return byteArrayOutputStream.toByteArray();
  }
  
 
  @Override
  protected Object parseStream(InputStream in) throws MapException {

    return parseAddresses(in);
  }

  @Override
  protected ArrayList parseNodes(NodeList nodeList) {
	  return super.parseNodes(nodeList);
  }

  @Override
  protected boolean isPlainResponse() {
    return false;
  }

  @Override
  protected Object toResult( NodeList nodeList) {
    return parseNodes(nodeList);
  }

  @Override
  protected String[] buildParams() {
    String params[] = new String[3];
    params[0] = "&enc=utf-8";
    params[1] = "&ver=2";
    String address =((SearchParams) requestParams).address;
    try {
      address = URLEncoder.encode(address, "utf-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    params[2] = "&address=" + address;
    return params;
  }

  /**
   * A null stream gives an empty list; any exception during decoding is printed, and the method
   * returns whatever addresses were added before it, possibly none.
   */
  @Override
  protected ArrayList parseAddresses(InputStream in) throws MapException {
    ArrayList list;
    if (isPlainResponse()) {
      list = super.parseAddresses(in);
    } else {
      list = new ArrayList();
      if (in == null) {
      } else {
        try {
          byte[] data = readFully(in);
          // the payload follows the 4-byte length field and the block it announces
          int headerLen = 4;
          // The first four bytes of the reply hold the big-endian length of the block to skip.
          byte[] jsonLen = new byte[4];
          for (int i = 0; i < 4; i++) {
            jsonLen[i] = data[i];
          }
          int jsonByteLength = bytesToInt(jsonLen);
          // For a 100-byte reply whose length field is 10, the message is 100-4-10 = 86 bytes
          // copied from index 14; a length field larger than the data gives a negative size, which
          // is caught below and yields an empty list.
          byte[] jsonByte = new byte[data.length - headerLen
              - jsonByteLength];
          for (int i = 0; i < data.length - headerLen
              - jsonByteLength; i++) {
            jsonByte[i] = data[headerLen + jsonByteLength + i];
          }

          // Each decoded item becomes a fresh Address from AddressFactory, filled, and appended in
          // reply order.
          AddressList jSONArray = GeocodeResponse.parseFrom(jsonByte).getAddressList();
          for (int i = 0; i < jSONArray.getItemCount(); i++) {
        	  final AddressItem jSONObject = jSONArray.getItem(i);
              Address address = AddressFactory.createAddress();
              fillAddress(jSONObject, address);
              list.add(address);
          }
        } catch (IOException e) {
          e.printStackTrace();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    return list;
  }

  /**
   * Copies only non-empty fields, so Address keeps its defaults for missing ones; coordinates
   * arrive as text, and a malformed number throws NumberFormatException, which parseAddresses
   * catches, ending the loop.
   */
  private void fillAddress(AddressItem jSONObject, Address address) {
    String subStr = jSONObject.getFeatureName(); 
    if (!TextUtils.isEmpty(subStr)) {
      address.setFeatureName(subStr);
    }
    String city = jSONObject.getLocality();
    if (!TextUtils.isEmpty(city)) {
      address.setLocality(city);
    }
    String province = jSONObject.getAdminArea();
    if (!TextUtils.isEmpty(province)) {
      address.setAdminArea(province);
     
    }
    String addr = jSONObject.getSubLocality(); 
    if (!TextUtils.isEmpty(addr)) {
      address.setSubLocality(addr);
    }
    String str = jSONObject.getLongitude();
    if (!TextUtils.isEmpty(str)) {
        address.setLongitude(Double.parseDouble(str));
      }
    str = jSONObject.getLatitude();
    if (!TextUtils.isEmpty(str)) {
        address.setLatitude(Double.parseDouble(str));
      }
  }

  /**
   * No post-processing is applied to the parsed list.
   */
  @Override
  protected void handleList(ArrayList arrayList) {

    return;
  }

  @Override
  protected byte[] buildRequestBody() {
    GeocodeRequestBuilder oVar = GeocodeRequest.newBuilder();
    RequestHeaderBuilder fVar = RequestHeader.newBuilder();
    PlatformInfo dVar = PlatformInfo.getInstance(null);
    fVar.setPlatformId(dVar.getPlatformId());
    fVar.setRequestType("GOC");
    fVar.setFormat("buf");
    fVar.setCharset("UTF-8");
    oVar.setHeader(fVar.build());
    oVar.setAddress(((SearchParams)requestParams).address);
    oVar.setRequestCode(""+ ((SearchParams)requestParams).requestCode);
    oVar.setVersion("2.0");
    // 报文体
    byte[] oVarByte = oVar.build().toByteArray();
    // 4-byte big-endian prefix written before the message
    byte[] jsonLenByte = intToBytes(1848);
    // The buffer is sized exactly for the 4-byte prefix plus the message, so the body is always 4
    // + message length bytes.
    ByteArrayBuffer buffer = new ByteArrayBuffer(
        jsonLenByte.length + oVarByte.length);
    buffer.append(jsonLenByte, 0, jsonLenByte.length);
    buffer.append(oVarByte, 0, oVarByte.length);
    byte[] will = buffer.toByteArray();
    return will;
  }

  @Override
  protected String getRequestUrl() {
    String urlString = ServerUrls.getInstance().getSearchUrl();
    return urlString;
  }


  /**
   * Does nothing, because replies are decoded from bytes in parseAddresses rather than collected
   * from XML nodes.
   */
  @Override
  protected void collectNode(Node arg0, ArrayList list) {
	  
  }

  
}
