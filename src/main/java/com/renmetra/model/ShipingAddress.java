/*
 * Parses shipping addresses out of an XML response into two static lists that are shared by the
 * whole app. The lists are parallel: the address text at an index belongs with the id at the same
 * index. onResult replaces their contents, while addUserAddress only appends.
 */
package com.renmetra.model;

import android.text.TextUtils;

import app.model.CartXmlParser;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ShipingAddress {
	public static ArrayList<String> mShipingAddres = new ArrayList<String>();
	public static ArrayList<String> mShipingAddresIds = new ArrayList<String>();
	
	/**
	 * Parses the shipping addresses from the given XML response and adds them to the lists.
	 * @param address XML response
	 */
	public static void addUserAddress(String address) {
		CartXmlParser xmlParser  = new CartXmlParser(); 
		try {
			Document doc = xmlParser.parseXml(address);
			Element rootElement  = doc.getDocumentElement(); 
			NodeList itemNode = rootElement.getElementsByTagName("shippingaddress");
			if(null != itemNode && itemNode.getLength() > 0) {
				int nLength = itemNode.getLength(); 
				for (int i = 0; i < nLength; i++) {
					Node mNode = itemNode.item(i); 
					if(mNode.getNodeType() != Node.ELEMENT_NODE) {
						continue;
					}
					Element mElement = (Element)mNode;
					String Address = "" ;
					String AddressId = "" ;
					try {
						// A missing tag or child throws here and is caught, which leaves the value
						// as "" so that the entry is skipped below.
						Address = mElement.getElementsByTagName("vaddress").item(0).getChildNodes().item(0).getTextContent() ;
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						AddressId = mElement.getElementsByTagName("icustaddrId").item(0).getChildNodes().item(0).getTextContent() ;
					} catch (Exception e) {
						e.printStackTrace();
					}
					// An entry is added to both lists or to neither, which keeps the lists
					// index-aligned. Blank text in either field drops the entry.
					if(!TextUtils.isEmpty(Address.trim()) && !TextUtils.isEmpty(AddressId.trim())){
						mShipingAddres.add(Address);
						mShipingAddresIds.add(AddressId);
					}
					
				}
			}
		} catch(Exception ex) {
			// Malformed XML stops parsing, keeping any entries added before the failure.
			ex.printStackTrace();
		}
	}
	
	
	public static void onResult(String result) {
		// Clearing first makes the result replace earlier addresses instead of adding to them.
		mShipingAddres.clear();
		mShipingAddresIds.clear();
		addUserAddress(result);
	}
}
