/*
 * Bundles one store's details with the service items it offers, as a plain bean with a getter, a
 * setter and a toString for each of its two fields.
 */
package com.lorvedor.scooter.bean;

import java.util.List;

/**
 * 门店详情：门店信息和服务项目
 */
public class StoreInfo {

    private Stores store;//门店信息
    /**
     * The setter keeps the given list reference, so later changes to that list show up here.
     */
    private List<ServerItem> serverTypeList;//门店提供的服务项目

    public Stores getStore() {
        return store;
    }

    public void setStore(Stores store) {
        this.store = store;
    }

    public List<ServerItem> getServerTypeList() {
        return serverTypeList;
    }

    public void setServerTypeList(List<ServerItem> serverTypeList) {
        this.serverTypeList = serverTypeList;
    }

    @Override
    public String toString() {
        return "StoreInfo{" +
                "store=" + store +
                ", serverTypeList=" + serverTypeList +
                '}';
    }
}
