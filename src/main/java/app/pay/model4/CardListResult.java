package app.pay.model4;

import java.util.ArrayList;

import app.data.parse.JsonResultBase;

/**
 * Card list result; every card in cards also appears in exactly one of debitCards or creditCards.
 */
public class CardListResult extends JsonResultBase {

    public String uid;
    public String code = "";
    public String msg = "";

    public ArrayList<BankCard> cards = new ArrayList<BankCard>();
    public ArrayList<BankCard> debitCards = new ArrayList<BankCard>();
    public ArrayList<BankCard> creditCards = new ArrayList<BankCard>();
    /** Cards the server lists but that cannot take this payment; shown after the usable ones. */
    public ArrayList<BankCard> otherCards = new ArrayList<BankCard>();
    /** The rows the list shows: the cards, the add-card footer and the other cards. */
    public ArrayList<BankCard> items = new ArrayList<BankCard>();

}
