/*
 * Parses a shipping-options XML response into static state that is shared by all callers. The
 * state holds the pickup-only flag, a map of option fields, title lists, state records and
 * per-state address lists. onShipingInforesult resets all of it and then refills it from the
 * response, so readers see a complete result only after the call returns. Door-to-door options and
 * other options are counted separately, and the map keys are built from those counts.
 */
package com.renmetra.model;

import app.model.CartXmlParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Shipping info model
 *
 */
public class ShipingInfo {
	/**
	 * Keys are an index plus "D" for door-to-door options or "P" for others, e.g. "0D", "1D",
	 * "0P".
	 */
	public static HashMap<String,HashMap<String,Object>> mShipingInfos = new HashMap<String,HashMap<String,Object>>();
	public static ArrayList<String> mDorToDorArr = new ArrayList<String>(); 
	public static ArrayList<String> statesList = new ArrayList<String>();
	public static int ispickuponly;
	
	public static ArrayList<AddressInfo> addressInfoList=new ArrayList<ShipingInfo.AddressInfo>();
	
	public static ArrayList<StateInfo> statesInfoList=new ArrayList<ShipingInfo.StateInfo>();
	
	public static class LocationInfo{
			public String LocationID;
			public String addressName="";
	}
	public static class StateInfo{
		public String stateId="";
		public String stateName="";
	}
	public static class AddressInfo{
		 public String stateId;
		 public ArrayList<LocationInfo> addressesList=new ArrayList<ShipingInfo.LocationInfo>();
	}
	
	public static void onShipingInforesult(String respone) {
		
		try {
			// Everything is reset before parsing, so unparseable input leaves empty lists and a
			// flag of 0.
			ispickuponly=0;
			mShipingInfos.clear();
			mDorToDorArr.clear();
			statesList.clear();
			addressInfoList.clear();
			statesInfoList.clear();
			CartXmlParser xmlParser  = new CartXmlParser(); 
			try {
				
				Document doc = xmlParser.parseXml(respone);
				Element rootElement  = doc.getDocumentElement(); 
				//Read shipingIspickonly
				try {
					// A missing tag or a non-numeric value leaves the flag at 0.
					ispickuponly  = Integer.parseInt(rootElement.getElementsByTagName("ispickuponly").item(0).getTextContent());
				}catch(Exception ex1){
					ex1.printStackTrace();
				}
				 
				NodeList itemNode = rootElement.getElementsByTagName("shippinginfo");
				if(null != itemNode && itemNode.getLength() > 0) {
					int nLength = itemNode.getLength(); 
					for (int i = 0; i < nLength; i++) {
						Node mNode = itemNode.item(i); 
						if(mNode.getNodeType() != Node.ELEMENT_NODE) {
							continue;
						}
						Element mElement = (Element)mNode;
						HashMap<String,Object> mItem=new HashMap<String,Object>();
						String vItemValue="";
						String mKeys[]={"itoolshipid","shiptitle","shipprice","stateid","shiptype"};
						for (int j = 0; j < mKeys.length; j++) {
							try{
								// A missing tag or child is stored as "" instead of aborting the
								// option.
								vItemValue= mElement.getElementsByTagName(mKeys[j]).item(0).getChildNodes().item(0).getNodeValue();
								mItem.put(mKeys[j], vItemValue);
								
							}catch(Exception ex){
								vItemValue="";
								mItem.put(mKeys[j], vItemValue);
							}finally{
								
							}
						}
						// After the loop, vItemValue holds the value of the last key, shiptype, so
						// the type alone picks the bucket, ignoring case. With two door-to-door
						// options they are stored as "0D" and "1D".
						if(vItemValue.equalsIgnoreCase("doortodoor")){
							mShipingInfos.put(mDorToDorArr.size()+"D", mItem);
							mDorToDorArr.add((String)mItem.get("shiptitle"));
						}else{
							// Each other option gets the next "P" index in document order, and
							// statesInfoList receives its entries in that same order.
							mShipingInfos.put(statesList.size()+"P", mItem);
							String stateName=(String)mItem.get("shiptitle");
							statesList.add(stateName);
							
							StateInfo info=new StateInfo();
							info.stateId=(String)mItem.get("stateid");
							info.stateName=stateName;
							statesInfoList.add(info);
						}
						
					}
					
					// Sorts the titles lexicographically and case-sensitively, so "Zulu" sorts
					// before "abia".
					Collections.sort(statesList, new Comparator<String>() {
						
						@Override
						public int compare(String lhs, String rhs) {
							return lhs.compareTo(rhs);
						}
					});
					
					//addresslist
					for (int i = 0; i < statesList.size(); i++) {
						// Runs i from 0 to the number of "P" entries minus one, so each "P" key is
						// looked up once.
						HashMap<String, Object> stateInfo= mShipingInfos.get(i+"P");
						
						// The element name joins "info" with the state id, e.g. id 12 gives
						// "info12". Only the first match is used.
						NodeList locationnode = rootElement.getElementsByTagName("info"+stateInfo.get("stateid"));
						
						//addresslist
						if(null!=locationnode && locationnode.getLength()>0){
							Element locationelelment=(Element)locationnode.item(0);
							NodeList addressnode = locationelelment.getElementsByTagName("addressinfo");
							
							AddressInfo addrsinfo=new AddressInfo();
							addrsinfo.stateId=(String)stateInfo.get("stateid");
							addrsinfo.addressesList=new ArrayList<ShipingInfo.LocationInfo>(addressnode.getLength());
							for (int j = 0; j < addressnode.getLength(); j++) {
								LocationInfo locInfo=new LocationInfo();
								Node mNode = addressnode.item(j); 
								// Non-element nodes are skipped. Fields that cannot be read keep
								// their defaults below, addressName "" and LocationID null, and
								// the location is still added.
								if(mNode.getNodeType() != Node.ELEMENT_NODE) {
									continue;
								}
								Element mElement = (Element)mNode;
								String mKeys[]={"locationid","address"};
								try{
								    
								    locInfo.addressName= mElement.getElementsByTagName(mKeys[1]).item(0).getChildNodes().item(0).getNodeValue();
								}catch(Exception ex){
								    
								}finally{
								}
								try{
								    
								    locInfo.LocationID= mElement.getElementsByTagName(mKeys[0]).item(0).getChildNodes().item(0).getNodeValue();
								    
								}catch(Exception ex){
								    
								}finally{
								}
								addrsinfo.addressesList.add(locInfo);
								
							}
							
							// A state with no matching info element gets no entry, so this list
							// can be shorter than statesList.
							addressInfoList.add(addrsinfo);
						}
					}
				}
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		} finally {
			
		}
	}
}
