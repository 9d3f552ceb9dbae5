/*
 * Holds a titled set of shipping instructions with a selection message, parsed by Simple XML and
 * passed between components as a Parcelable. The instruction list holds nested Instruction
 * objects, written as a typed list and rebuilt with Instruction.CREATOR. The selection message has
 * no setter, so after parsing it changes only by unparceling.
 */
package com.renmetra.webservice.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * This class contains variables related to the shipping instruction.
 */
@Element(name = "shippinInstruction")
@Root(strict = false)
public class ShippingInstruction implements Parcelable {
	/**-----
	 * All attributes to store shipping instruction details
	 -----**/
	@Element(name = "selectionMessage", required = false)
	private String selectionMessage;

	@Element(name = "title", required = false)
	private String shippingInstructionLabel;

	@ElementList(name = "instructions", required = false)
	private ArrayList<Instruction> instructions;

	/**------
	 * Getter and Setter
	 ------**/
	public ArrayList<Instruction> getInstructions() {
		return instructions;
	}

	public String getSelectionMessage() {
		return selectionMessage;
	}

	public String getShippingInstructionLabel() {
		return shippingInstructionLabel;
	}

	public void setInstructions(ArrayList<Instruction> instructions) {
		this.instructions = instructions;
	}

	public void setShippingInstructionLabel(String shippingInstructionLabel) {
		this.shippingInstructionLabel = shippingInstructionLabel;
	}

	/**
	 * Selection message, label, then instructions; the Parcel constructor reads them in that order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.selectionMessage);
		dest.writeString(this.shippingInstructionLabel);
		dest.writeTypedList(this.instructions);
	}

	/**
	 * Declared because the Parcel constructor removes Java's implicit default, and Simple XML
	 * needs a no-argument constructor to build the object.
	 */
	public ShippingInstruction() {
	}

	protected ShippingInstruction(Parcel in) {
		this.selectionMessage = in.readString();
		this.shippingInstructionLabel = in.readString();
		// createTypedArrayList returns null when a null list was written, so a missing
		// instructions element stays null after a round trip; otherwise the result is a new
		// ArrayList.
		this.instructions = in.createTypedArrayList(Instruction.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ShippingInstruction> CREATOR = new Creator<ShippingInstruction>() {
		@Override
		public ShippingInstruction createFromParcel(Parcel source) {
			return new ShippingInstruction(source);
		}

		@Override
		public ShippingInstruction[] newArray(int size) {
			return new ShippingInstruction[size];
		}
	};
}
