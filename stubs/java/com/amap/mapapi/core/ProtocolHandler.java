/*
 * Stand-in for com.amap.mapapi.core.ProtocolHandler of the old AMap map API (the base of its
 * server requests), which no registry serves. getResult() sends getRequestUrl() plus the
 * buildParams() parts (POSTing buildRequestBody() when there is one) and hands the answer to
 * parseStream(); the defaults read a plain XML answer node by node through collectNode().
 */
package com.amap.mapapi.core;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class ProtocolHandler {
    protected Object requestParams;
    protected Proxy proxy;
    protected String url;
    protected String options;

    public ProtocolHandler(Object requestParams, Proxy proxy, String url, String options) {
        this.requestParams = requestParams;
        this.proxy = proxy;
        this.url = url;
        this.options = options;
    }

    /** Sends the request and returns what parseStream made of the answer. */
    public Object getResult() throws MapException {
        String base = getRequestUrl();
        if (base == null) {
            throw new MapException("no search server set");
        }
        StringBuilder u = new StringBuilder(base);
        String[] params = buildParams();
        if (params != null) {
            for (String p : params) {
                u.append(p);
            }
        }
        if (u.indexOf("?") < 0 && u.indexOf("&") >= 0) {
            u.setCharAt(u.indexOf("&"), '?');
        }
        HttpURLConnection c = null;
        try {
            URL target = new URL(u.toString());
            c = (HttpURLConnection) (proxy != null ? target.openConnection(proxy) : target.openConnection());
            c.setConnectTimeout(15000);
            c.setReadTimeout(15000);
            byte[] body = buildRequestBody();
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestMethod("POST");
                OutputStream out = c.getOutputStream();
                out.write(body);
                out.close();
            }
            InputStream in = c.getInputStream();
            try {
                Object result = parseStream(in);
                if (result instanceof ArrayList) {
                    handleList((ArrayList) result);
                }
                return result;
            } finally {
                in.close();
            }
        } catch (java.io.IOException e) {
            throw new MapException("search server unreachable", e);
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }

    protected Object parseStream(InputStream in) throws MapException {
        return parseAddresses(in);
    }

    protected ArrayList parseNodes(NodeList nodeList) {
        ArrayList list = new ArrayList();
        for (int i = 0; i < nodeList.getLength(); i++) {
            collectNode(nodeList.item(i), list);
        }
        return list;
    }

    protected boolean isPlainResponse() {
        return true;
    }

    protected Object toResult(NodeList nodeList) {
        return parseNodes(nodeList);
    }

    protected abstract String[] buildParams();

    /** Reads a plain XML answer: the children of its root element. */
    protected ArrayList parseAddresses(InputStream in) throws MapException {
        try {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                    .getDocumentElement().getChildNodes();
            return parseNodes(nodes);
        } catch (Exception e) {
            throw new MapException("unreadable answer", e);
        }
    }

    protected void handleList(ArrayList list) {
    }

    protected byte[] buildRequestBody() {
        return null;
    }

    protected abstract String getRequestUrl();

    protected abstract void collectNode(Node node, ArrayList list);
}
