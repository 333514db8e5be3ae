package app.pay.bindphone.model;

import java.util.ArrayList;
import java.util.List;

import app.data.parse.JsonResultBase;
import app.pay.model4.BankCard;

/**
 * The bank cards the user can verify the pay password with (CardListResponseParser), with which
 * fields the verification page has to ask for and what the wallet already knows of the holder.
 */
public class CardListResponse extends JsonResultBase {
    public String code = "";
    public String message = "";
    public boolean cardNumDisplay;
    public boolean realNameDisplay;
    public boolean cardCvv2Display;
    public boolean cardValidityDisplay;
    public boolean certNumDisplay;
    public String realName = "";
    public String certNum = "";
    public List<BankCard> cardList = new ArrayList<>();
    /** The card the user chose on the page. */
    public String selectedCardId = "";
    /** A card number the page already holds; the typed one is used while it is empty. */
    public String cardNumber = "";
}
