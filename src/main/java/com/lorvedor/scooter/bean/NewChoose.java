/*
 * Wraps a single newChoose string, null until set, with a getter, a setter and toString.
 */
package com.lorvedor.scooter.bean;

public class NewChoose {


    /**
     * newChoose : new
     */

    private String newChoose;

    public String getNewChoose() {
        return newChoose;
    }

    public void setNewChoose(String newChoose) {
        this.newChoose = newChoose;
    }

    @Override
    public String toString() {
        return "NewChoose{" +
                "newChoose='" + newChoose + '\'' +
                '}';
    }
}
