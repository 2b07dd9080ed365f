package kr.co.weltalio.amasia.model;

import java.io.Serializable;

/**
 * The bank account a user registered for cash-outs, with the state of its check.
 */
public class BankModel implements Serializable {

    public enum Status {
        WAITING, REJECTED, ACCEPT
    }

    private String bankName;
    private String name;
    private String bankNumber;
    private Status status;

    public String getBankName() {
        return bankName;
    }

    /**
     * The account holder's name.
     */
    public String getName() {
        return name;
    }

    public String getBankNumber() {
        return bankNumber;
    }

    public Status getStatus() {
        return status;
    }
}
