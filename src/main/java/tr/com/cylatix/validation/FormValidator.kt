/*
 * Validates Android form fields. Each public validate method reads the text of one input, runs its
 * checks in a fixed order and stops at the first one that fails. On a failure it shows a localized
 * message taken from the field's resources and returns false. When every check passes it clears
 * the layout's error and returns true. Several validators also swap the field's left compound
 * drawable: the icon built from startIconRes on success, a red icon on failure, with the right
 * drawable carried over. The object holds only constants, so calls share no mutable state and can
 * run in any order.
 */
package tr.com.cylatix.validation

import android.text.TextUtils
import android.util.Patterns
import java.util.regex.Pattern
import tr.com.cylatix.R
import tr.com.cylatix.data.model.response.PersonIdType
import tr.com.cylatix.drawable.DrawableUtils
import tr.com.cylatix.view.CKDatePicker
import tr.com.cylatix.view.CKTextInputEditText
import tr.com.cylatix.view.CKTextInputLayout

object FormValidator {

    /**
     * Lower bound for names, surnames and corporate names. isShorterThan is strict, so a
     * two-letter value like "Al" passes and "A" fails.
     */
    private const val MIN_NAME_LENGTH = 2
    /**
     * Upper bound for names and surnames only. isLongerThan is strict, so exactly 50 characters
     * pass and 51 fail.
     */
    private const val MAX_NAME_LENGTH = 50
    /**
     * Account ids shorter than this fail: "1234" fails and "12345" passes. Length is the only rule
     * applied to account ids.
     */
    private const val MIN_ACCOUNT_ID_LENGTH = 5

    /**
     * Matches dd.MM.yyyy with day 01–31 and month 01–12, for example "05.11.1990". The pattern
     * checks digit ranges only, so it does not compare the day with the month's length, and any
     * four-digit year matches.
     */
    private const val DATEOFBIRTH_REGEX = "^(0[1-9]|[12][0-9]|3[01])\\.(0[1-9]|1[0-2])\\.\\d{4}$"
    private const val ONLY_NUMBER_REGEX = "^[0-9]{1,}$\n"
    /**
     * Ten digits beginning with 5: "5321234567" matches, while "05321234567" does not because it
     * has eleven characters and starts with 0.
     */
    private const val PHONE_REGEX = "^(5)[0-9]{9}$"
    /**
     * Each lookahead demands at least one digit, one uppercase and one lowercase ASCII letter, and
     * the whole value must be at least 8 characters. "Abcdefg1" matches, while "abcdefg1" fails
     * because it has no uppercase letter.
     */
    private const val PASSWORD_REGEX = "^(?=.*[0-9])(?=.*[A-Z])(?=.*[a-z]).{8,}$"

    /**
     * Besides ASCII and Turkish letters, \s admits spaces, so multi-word values like "Ayşe Nur"
     * pass. A digit or a character such as "-" makes the whole match fail.
     */
    private const val ONLY_LETTERS_REGEX =
        "^[a-zA-ZçÇıİğĞöÖşŞüÜ\\s]{1,}$" //Türkçe Karakterler ve Türkçede Olmayan Harfler ile 1 ve fazlası sayıda harf, tab


    /**
     * Every success path calls this, so a message left by an earlier failed check is removed once
     * the field passes.
     */
    private fun clearError(layout: CKTextInputLayout) {
        layout.error = null
    }

    /**
     * Unlike the other helpers, this puts the message on the field rather than on its layout,
     * after moving focus to it. Only validateBirthDate uses it.
     */
    private fun showEditTextError(text: CKTextInputEditText, message: String) {
        text.requestFocus()
        text.error = message
    }

    private fun showLayoutError(layout: CKTextInputLayout, message: String) {
        layout.error = message
    }

    /**
     * Focus goes to the field first, then to the layout, and only then is the message set on the
     * layout. The corporate name, email and name validators use this helper.
     */
    private fun focusAndShowError(
        layout: CKTextInputLayout,
        text: CKTextInputEditText,
        message: String
    ) {
        text.requestFocus()
        layout.requestFocus()
        layout.error = message
    }

    /**
     * The pattern is compiled on each call, and matches() requires the whole string to fit. An
     * empty string therefore returns false because of the {1,} quantifier.
     */
    fun isOnlyLetters(text: String): Boolean = Pattern.compile(ONLY_LETTERS_REGEX).matcher(text).matches()

    /**
     * Both length helpers use strict comparisons on the string exactly as passed. Callers hand in
     * textTrimmed or textAsString depending on the field.
     */
    fun isLongerThan(text: String, count: Int): Boolean = text.length > count

    fun isShorterThan(text: String, count: Int): Boolean = text.length < count

    /**
     * Uses Android's built-in EMAIL_ADDRESS pattern with matches(), so the entire string must form
     * an address rather than merely contain one.
     */
    fun isValidEmail(email: String): Boolean =
        Patterns.EMAIL_ADDRESS.matcher(email).matches()

    // Company name validation
    fun validateCorporateName(corporateNameEditText: CKTextInputEditText, corporateNameInputLayout: CKTextInputLayout):Boolean{
        // Checks run in this order: empty, letters only, minimum length. The letters pattern also
        // rejects an empty string, so testing emptiness first gives that case its own message.
        // There is no maximum length here, unlike validateName.
        val name: String = corporateNameEditText.textTrimmed
        val res = corporateNameEditText.resources
        return when {
            TextUtils.isEmpty(name) -> {
                val warnMsg: String = res.getString(R.string.warn_corporate_name_empty)
                focusAndShowError(corporateNameInputLayout, corporateNameEditText, warnMsg)

                false
            }

            !isOnlyLetters(name) -> {
                val warnMsg = res.getString(R.string.warn_corporate_name_only_letters)
                focusAndShowError(corporateNameInputLayout, corporateNameEditText, warnMsg)
                false
            }

            isShorterThan(name, MIN_NAME_LENGTH) -> {
                // The minimum is passed as a format argument, so the message can show the number.
                val warnMsg = res.getString(R.string.warn_corporate_name_min_lentgh, MIN_NAME_LENGTH)
                focusAndShowError(corporateNameInputLayout, corporateNameEditText, warnMsg)

                false
            }

            else -> {
                clearError(corporateNameInputLayout)
                true
            }
        }
    }
    /**
     * Reads textAsString rather than textTrimmed. The when result is handed to also, which runs
     * after the chosen branch has finished, so the red-icon step sees the drawables that branch
     * left.
     */
    fun validateAccountId(accountIdEditText: CKTextInputEditText, accountIdInputLayout: CKTextInputLayout, startIconRes: Int?):Boolean{
        val accountId: String = accountIdEditText.textAsString
        val res = accountIdEditText.resources
        return when {
            TextUtils.isEmpty(accountId) -> {
                val warnMsg: String = res.getString(R.string.warn_account_id_empty)
                showLayoutError(accountIdInputLayout, warnMsg)

                false
            }

            isShorterThan(accountId, MIN_ACCOUNT_ID_LENGTH) -> {
                val warnMsg = res.getString(R.string.warn_account_id_lentgh, MIN_ACCOUNT_ID_LENGTH)
                showLayoutError(accountIdInputLayout, warnMsg)

                false
            }

            else -> {
                clearError(accountIdInputLayout)
                // On success the start drawable becomes the one built from `startIconRes`, replacing any
                // red icon left by an earlier failure. The end drawable at index 2 is carried over
                // so it is not lost.
                accountIdEditText.setCompoundDrawablesWithIntrinsicBounds(
                        DrawableUtils.getViewDrawable(
                                accountIdEditText,
                                startIconRes
                        ),
                        null,
                        accountIdEditText.compoundDrawables[2],
                        null
                )
                true
            }
        }.also {
            // On failure the left icon turns red only if the field already shows one, so a field
            // without a start icon never gains one. Index 2 keeps the right drawable.
            if (!it && accountIdEditText.compoundDrawables[0] != null)
                accountIdEditText.setCompoundDrawablesWithIntrinsicBounds(
                        DrawableUtils.getViewDrawable(
                                accountIdEditText,
                                R.drawable.ic_flash_red
                        ),
                        null,
                        accountIdEditText.compoundDrawables[2],
                        null
                )
        }
    }

    // Birth date validation
    fun validateBirthDate(dateEditText: CKDatePicker, dateInputLayout: CKTextInputLayout):Boolean{
        // Only the pattern is checked, so an empty field fails with the same message as a badly
        // formatted one.
        val birthdate: String = dateEditText.textTrimmed
        val res = dateEditText.resources

        // "1.5.1990" fails here because day and month each need two digits.
        return if (!Pattern.compile(DATEOFBIRTH_REGEX).matcher(birthdate).matches()) {
            val warnMsg = res.getString(R.string.warn_date_Birth_empty) //Date of birth empty
            showEditTextError(dateEditText, warnMsg)

            false
        } else {
            clearError(dateInputLayout)
            true
        }
    }
    fun validateEmail(emailEditText: CKTextInputEditText, emailInputLayout: CKTextInputLayout):Boolean{
        // An empty value is caught first, so it gets its own message rather than the format
        // message.
        val email: String = emailEditText.textTrimmed
        val res = emailEditText.resources
        return when {
            TextUtils.isEmpty(email) -> {
                val warnMsg: String = res.getString(R.string.warn_email_empty)
                focusAndShowError(emailInputLayout, emailEditText, warnMsg)

                false
            }

            !isValidEmail(email) -> {
                val warnMsg = res.getString(R.string.warn_email_format)
                focusAndShowError(emailInputLayout, emailEditText, warnMsg)

                false
            }

            else -> {
                clearError(emailInputLayout)
                true
            }
        }
    }
    fun validateName(nameEditText: CKTextInputEditText, nameInputLayout: CKTextInputLayout):Boolean{
        val name: String = nameEditText.textTrimmed
        val res = nameEditText.resources

        // Checks run empty, letters only, minimum, then maximum, stopping at the first failure.
        // "A" passes the letter check but fails because 1 < 2, while a 51-letter name fails only
        // the last check.
        return when {
            TextUtils.isEmpty(name) -> {
                val warnMsg: String = res.getString(R.string.warn_name_empty)  // Name empty
                focusAndShowError(nameInputLayout, nameEditText, warnMsg)

                false
            }

            !isOnlyLetters(name) -> {
                val warnMsg = res.getString(R.string.warn_name_only_letters_empty) // Only letters
                focusAndShowError(nameInputLayout, nameEditText, warnMsg)

                false
            }

            isShorterThan(name, MIN_NAME_LENGTH) -> {
                val warnMsg = res.getString(R.string.warn_name_min_lentgh, MIN_NAME_LENGTH) // Name min length
                focusAndShowError(nameInputLayout, nameEditText, warnMsg)

                false
            }

            isLongerThan(name, MAX_NAME_LENGTH) -> {
                val warnMsg = res.getString(R.string.warn_name_max_lentgh, MAX_NAME_LENGTH) // Name max length
                focusAndShowError(nameInputLayout, nameEditText, warnMsg)

                false
            }

            else -> {
                clearError(nameInputLayout)
                true
            }
        }
    }
    fun validatePassword(passwordEditText: CKTextInputEditText, passwordInputLayout: CKTextInputLayout, checkFormat: Boolean = true, startIconRes: Int? = null):Boolean{
        // Reads textAsString rather than textTrimmed, unlike the name and email validators.
        val password: String = passwordEditText.textAsString
        val res = passwordEditText.resources
        return when {
            TextUtils.isEmpty(password) -> {
                val warnMsg: String = res.getString(R.string.warn_password_empty)
                showLayoutError(passwordInputLayout, warnMsg)

                false
            }

            // When `checkFormat` is false the format rule is skipped, so any non-empty password
            // passes. The empty check comes first so an empty field gets its own message.
            !Pattern.compile(PASSWORD_REGEX).matcher(password).matches() && checkFormat -> {
                val warnMsg = res.getString(R.string.warn_password_format)
                showLayoutError(passwordInputLayout, warnMsg)

                false
            }

            else -> {
                clearError(passwordInputLayout)
                // On success the start icon is rebuilt from startIconRes, which defaults to null
                // when callers pass none. The right drawable at index 2 is kept.
                passwordEditText.setCompoundDrawablesWithIntrinsicBounds(
                        DrawableUtils.getViewDrawable(
                                passwordEditText,
                                startIconRes
                        ),
                        null,
                        passwordEditText.compoundDrawables[2],
                        null
                )
                true
            }
        }.also {
            // A failure turns an existing start icon into the red lock. As with the account id, a
            // field with no start icon is left without one.
            if (!it && passwordEditText.compoundDrawables[0] != null)
                passwordEditText.setCompoundDrawablesWithIntrinsicBounds(
                        DrawableUtils.getViewDrawable(
                                passwordEditText,
                                R.drawable.ic_lock_red
                        ),
                        null,
                        passwordEditText.compoundDrawables[2],
                        null
                )
        }
    }

    // Person id number: 11 digits, must not start with 0
    fun validatePersonIdNumber(personIdNumberEditText: CKTextInputEditText, personIdInputLayout: CKTextInputLayout, startIconRes: Int? = null):Boolean{
        val personIdNumber: String = personIdNumberEditText.textAsString
        val res = personIdNumberEditText.resources
        // The length test runs first, so the || short-circuits and an empty string never reaches
        // personIdNumber[0]. "12345678901" passes, while "01234567890" fails on its first
        // character.
        return if (personIdNumber.length != 11 || personIdNumber[0] == '0') {
            val warnMsg = res.getString(R.string.warn_invalid_person_id_number)
            showLayoutError(personIdInputLayout, warnMsg)

            false
        } else {
            clearError(personIdInputLayout)
            personIdNumberEditText.setCompoundDrawablesWithIntrinsicBounds(
                    DrawableUtils.getViewDrawable(
                            personIdNumberEditText,
                            startIconRes
                    ),
                    null,
                    personIdNumberEditText.compoundDrawables[2],
                    null
            )
            true
        }.also {
            // The red person icon replaces the start icon only when one is present, and the right
            // drawable stays in place.
            if (!it && personIdNumberEditText.compoundDrawables[0] != null)
                personIdNumberEditText.setCompoundDrawablesWithIntrinsicBounds(
                        DrawableUtils.getViewDrawable(
                                personIdNumberEditText,
                                R.drawable.ic_person_red
                        ),
                        null,
                        personIdNumberEditText.compoundDrawables[2],
                        null
                )
        }
    }
    fun validatePhone(phoneEditText: CKTextInputEditText, phoneInputLayout: CKTextInputLayout):Boolean{
        // There is no separate empty check, so an empty value fails the pattern and shows the
        // format message.
        val phone: String = phoneEditText.textTrimmed
        val res = phoneEditText.resources
        return if (!Pattern.compile(PHONE_REGEX).matcher(phone).matches()) {
            val warnMsg = res.getString(R.string.warn_phone_format)
            showLayoutError(phoneInputLayout, warnMsg)

            false
        } else {
            clearError(phoneInputLayout)
            true
        }
    }
    fun validateSurname(surnameEditText: CKTextInputEditText, surnameInputLayout: CKTextInputLayout):Boolean{
        // Same checks and order as validateName, but errors go through showLayoutError, so a
        // failing surname shows its message without moving focus.
        val surname: String = surnameEditText.textTrimmed
        val res = surnameEditText.resources
        return when {
            TextUtils.isEmpty(surname) -> {
                val warnMsg: String = res.getString(R.string.warn_surname_empty)
                showLayoutError(surnameInputLayout, warnMsg)

                false
            }

            !isOnlyLetters(surname) -> {
                val warnMsg = res.getString(R.string.warn_surname_only_letters_empty)
                showLayoutError(surnameInputLayout, warnMsg)

                false
            }

            isShorterThan(surname, MIN_NAME_LENGTH) -> {
                val warnMsg = res.getString(R.string.warn_surname_min_lentgh, MIN_NAME_LENGTH)
                showLayoutError(surnameInputLayout, warnMsg)

                false
            }

            isLongerThan(surname, MAX_NAME_LENGTH) -> {
                val warnMsg = res.getString(R.string.warn_surname_max_lentgh, MAX_NAME_LENGTH)
                showLayoutError(surnameInputLayout, warnMsg)

                false
            }

            else -> {
                clearError(surnameInputLayout)
                true
            }
        }
    }
    fun validatePersonIdByType(personIdNumberEditText: CKTextInputEditText, personIdInputLayout: CKTextInputLayout, startIconRes: Int?, type: PersonIdType):Boolean{
        // The type does not change the rule. Any value of 10 or more characters passes, so both a
        // 10-character and an 11-character id are accepted for every type.
        val idNumber = personIdNumberEditText.textAsString
        val res = personIdNumberEditText.resources
        return if (idNumber.length < 10) {
            val msg = res.getString(R.string.home_warn_tckn_vkn)
            showLayoutError(personIdInputLayout, msg)

            // Here the red icon is set inside the failure branch instead of in an also block. VKN
            // gets the company icon and every other type gets the user icon, but only when a start
            // icon is already shown.
            if (personIdNumberEditText.compoundDrawables[0] != null)
                personIdNumberEditText.setCompoundDrawablesWithIntrinsicBounds(
                        DrawableUtils.getViewDrawable(
                                personIdNumberEditText,
                                if (type == PersonIdType.VKN) R.drawable.ic_company_red else R.drawable.ic_user_red),
                        null,
                        personIdNumberEditText.compoundDrawables[2],
                        null
                )
            false
        } else {
            clearError(personIdInputLayout)
            personIdNumberEditText.setCompoundDrawablesWithIntrinsicBounds(
                    DrawableUtils.getViewDrawable(
                            personIdNumberEditText,
                            startIconRes
                    ),
                    null,
                    personIdNumberEditText.compoundDrawables[2],
                    null
            )
            true
        }
    }
    fun validateTaxNumber(taxNumberEditText: CKTextInputEditText, taxInputLayout: CKTextInputLayout, startIconRes: Int? = null):Boolean{
        val taxNumber: String = taxNumberEditText.textAsString
        val res = taxNumberEditText.resources
        // The required length comes from an integer resource, so it can differ by configuration.
        // Only a lower bound is checked, so longer values pass.
        return if (taxNumber.length < res.getInteger(R.integer.tax_number_length)) {
            val warnMsg = res.getString(R.string.warn_invalid_tax_number)
            showLayoutError(taxInputLayout, warnMsg)

            false
        } else {
            clearError(taxInputLayout)
            taxNumberEditText.setCompoundDrawablesWithIntrinsicBounds(
                    DrawableUtils.getViewDrawable(
                            taxNumberEditText,
                            startIconRes
                    ),
                    null,
                    taxNumberEditText.compoundDrawables[2],
                    null
            )
            true
        }.also {
            // Failure swaps an existing start icon for the red company icon, and the right
            // drawable at index 2 is carried over.
            if (!it && taxNumberEditText.compoundDrawables[0] != null)
                taxNumberEditText.setCompoundDrawablesWithIntrinsicBounds(
                        DrawableUtils.getViewDrawable(
                                taxNumberEditText,
                                R.drawable.ic_company_red
                        ),
                        null,
                        taxNumberEditText.compoundDrawables[2],
                        null
                )
        }
    }


}
