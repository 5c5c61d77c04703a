package com.renralio.voicebook.entity.shopping;

import java.io.Serializable;
import java.util.List;

/**
 * The mall's receiver (delivery address) list. isDefault is "1" for the default address, "0" else.
 */
public class AddressListEntity implements Serializable {

    private List<ReceiversInfo> receivers;

    public List<ReceiversInfo> getReceivers() {
        return receivers;
    }

    public void setReceivers(List<ReceiversInfo> receivers) {
        this.receivers = receivers;
    }

    public static class ReceiversInfo implements Serializable {
        private String receiverId;
        private String receiverName;
        private String receiverPhone;
        private String province;
        private String city;
        private String area;
        private String address;
        private String isDefault;

        /**
         * Sets every field at once and returns this, for building an address to send.
         */
        public ReceiversInfo setDate(String receiverId, String receiverName, String receiverPhone, String province,
                                     String city, String area, String address, String isDefault) {
            this.receiverId = receiverId;
            this.receiverName = receiverName;
            this.receiverPhone = receiverPhone;
            this.province = province;
            this.city = city;
            this.area = area;
            this.address = address;
            this.isDefault = isDefault;
            return this;
        }

        public String getReceiverId() {
            return receiverId;
        }

        public void setReceiverId(String receiverId) {
            this.receiverId = receiverId;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public void setReceiverName(String receiverName) {
            this.receiverName = receiverName;
        }

        public String getReceiverPhone() {
            return receiverPhone;
        }

        public void setReceiverPhone(String receiverPhone) {
            this.receiverPhone = receiverPhone;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }
    }
}
