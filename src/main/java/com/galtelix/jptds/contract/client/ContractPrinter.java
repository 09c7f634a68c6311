package com.galtelix.jptds.contract.client;

/**
 * 合同打印机类
 */
public class ContractPrinter {

}
