package com.obnefen.r4r.models;

import java.io.Serializable;

/**
 * A currency of the currency list: {id, name, symbol}. name is the code shown beside amounts
 * (e.g. "EUR"); selected marks the chosen row of the currency screen.
 */
public class Currency implements Serializable {

    private int id;
    private String name;
    private String symbol;
    private boolean selected;

    public Currency() {
    }

    public Currency(int id, String name, String symbol) {
        this.id = id;
        this.name = name;
        this.symbol = symbol;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
