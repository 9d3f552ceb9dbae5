/*
 * Maps the settings block, rooted at a MasterSettings element, from a Simple XML response:
 * tracking URLs, a customer-care number and screen message, a server update string and a
 * device-token hour count. Unknown elements are skipped and missing ones leave null or 0. Only the
 * server update value has a setter, so it is the one field callers can overwrite after parsing.
 */
package com.renmetra.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * This class contains settings variables parsing from webservice.
 */
@Element(name = "Setting")
@Root(strict = false, name = "MasterSettings")
public class Settings {

	/**-----
	 * All attributes to store settings
	 -----**/
	@Element(name = "track_order_url", required = false)
	private String trackOrderUrl;

	@Element(name = "track_order_session_url", required = false)
	private String trackOrderSessionUrl;

	@Element(name = "customer_care_no", required = false)
	private String customerCareNumber;

	@Element(name = "call_screen_msg", required = false)
	private String customerCareScreenMessage;
	
	@Element(name = "serverupdatedt", required = false)
	private String serverupdatedt;

	@Element(name = "device_token_hours", required = false)
	private int deviceTokenUpdateHours;

	/**-----
	 * Getter and Setter
	 -----**/
	public String getCustomerCareNumber() {
		return customerCareNumber;
	}

	public String getCustomerCareScreenMessage() {
		return customerCareScreenMessage;
	}

	/**
	 * Returns the device_token_hours element value unchanged, or 0 when it is absent.
	 */
	public int getDeviceTokenUpdateInterval() {
		return deviceTokenUpdateHours;
	}

	public String getServerupdatedt() {
		return serverupdatedt;
	}

	public String getTrackOrderSessionUrl() {
		return trackOrderSessionUrl;
	}

	public String getTrackOrderUrl() {
		return trackOrderUrl;
	}

	public void setServerupdatedt(String serverupdatedt) {this.serverupdatedt = serverupdatedt;	}

}
