/*
 * Holds the fetched ledger entries and a flag for whether the list is complete; clear() empties
 * the list and resets the flag.
 */
package com.draviria.joyride.wallet.model

data class TransactionListModel(val transactionList: ArrayList<LedgerEntryModel> = arrayListOf(), var isListCompleted: Boolean = false) {
  fun clear() {
    transactionList.clear()
    isListCompleted = false
  }
}
