/*
 * Address entry that doubles as a picker option and converts into the nested City or Area types.
 * All three types return their name from both toString and getPickerViewText, so the same text
 * shows in the picker and in logs. toCity and toArea build a new object on each call and copy only
 * id, parent_id and name.
 */
package com.peltebex.weddingvideo.usercenter.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;

public class AddressDataItem implements IPickerViewData, Serializable {
    public AddressDataItem() {
    }

    public int id;
    public int parent_id;
    public String name;
    /**
     * Exists only on this type; toCity and toArea do not carry it over, so a converted City or
     * Area has no code.
     */
    public int code;

    public City toCity() {
        City city = new City();
        city.id = id;
        city.parent_id = parent_id;
        city.name = name;
        return city;
    }

    public City.Area toArea() {
        City.Area area = new City.Area();
        area.id = id;
        area.parent_id = parent_id;
        area.name = name;
        return area;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    /**
     * Static nested type, so it can be built without an AddressDataItem instance; Area is nested
     * inside it the same way.
     */
    public static class City implements IPickerViewData, Serializable {
        public City() {
        }

        public int id;
        public int parent_id;
        public String name;

        @Override
        public String toString() {
            return name;
        }

        @Override
        public String getPickerViewText() {
            return name;
        }

        public static class Area implements IPickerViewData, Serializable {
            public Area() {
            }

            public int id;
            public int parent_id;
            public String name;

            @Override
            public String toString() {
                return name;
            }

            @Override
            public String getPickerViewText() {
                return name;
            }
        }
    }

}
