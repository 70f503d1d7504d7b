// Stand-in for the Stripe Android SDK (payment host, the API the code uses; not served here): card details and their checks (Luhn number, expiry in the future, 3-4 digit CVC).
package com.stripe.android.model;

import java.util.Calendar;

public final class Card {
    public static final Companion Companion = new Companion();

    private final String number;
    private final Integer expMonth;
    private final Integer expYear;
    private final String cvc;

    Card(String number, Integer expMonth, Integer expYear, String cvc) {
        this.number = number;
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvc = cvc;
    }

    public static final class Companion {
        public Card create(String number, Integer expMonth, Integer expYear, String cvc) {
            return new Card(number, expMonth, expYear, cvc);
        }
    }

    public String getNumber() {
        return number;
    }

    public Integer getExpMonth() {
        return expMonth;
    }

    public Integer getExpYear() {
        return expYear;
    }

    public String getCvc() {
        return cvc;
    }

    public boolean validateCard() {
        return validateNumber() && validateExpiryDate() && validateCVC();
    }

    public boolean validateNumber() {
        return isValidCardNumber(number);
    }

    public boolean validateExpiryDate() {
        if (expMonth == null || expYear == null || expMonth < 1 || expMonth > 12) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        return expYear > year || (expYear == year && expMonth >= month);
    }

    public boolean validateCVC() {
        if (cvc == null) {
            return false;
        }
        String trimmed = cvc.trim();
        return trimmed.matches("\\d{3,4}");
    }

    public static boolean isValidCardNumber(String number) {
        if (number == null) {
            return false;
        }
        String digits = number.replaceAll("[\\s-]", "");
        if (digits.length() < 12 || digits.length() > 19 || !digits.matches("\\d+")) {
            return false;
        }
        int sum = 0;
        boolean doubleIt = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int d = digits.charAt(i) - '0';
            if (doubleIt) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            doubleIt = !doubleIt;
        }
        return sum % 10 == 0;
    }
}
