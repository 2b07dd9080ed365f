package kr.co.weltalio.amasia.model;

/**
 * The bank account returned by GET bank/{userId}. It is the account the exchange screens read as
 * a BankModel from the "INTENT_BANK_INFO" extra, so it can be passed on as it is.
 */
public class BankExchangeModel extends BankModel {
}
