package com.lantatix.scholaclassroom.retrofit_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a topic's quiz. The questions carry no answers; the server scores the chosen
 * option ids.
 */
public class QuizQuestions {

    @SerializedName("quiz")
    @Expose
    private List<Quiz> quiz = null;

    /**
     * No args constructor for use in serialization
     */
    public QuizQuestions() {
    }

    public List<Quiz> getQuiz() {
        return quiz;
    }

    public void setQuiz(List<Quiz> quiz) {
        this.quiz = quiz;
    }

    public class Quiz {

        @SerializedName("question")
        @Expose
        private String question;
        @SerializedName("options")
        @Expose
        private List<Option> options = null;

        /**
         * No args constructor for use in serialization
         */
        public Quiz() {
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public List<Option> getOptions() {
            return options;
        }

        public void setOptions(List<Option> options) {
            this.options = options;
        }

        public class Option {

            @SerializedName("optionId")
            @Expose
            private Integer optionId;
            @SerializedName("option")
            @Expose
            private String option;

            /**
             * No args constructor for use in serialization
             */
            public Option() {
            }

            public Integer getOptionId() {
                return optionId;
            }

            public void setOptionId(Integer optionId) {
                this.optionId = optionId;
            }

            public String getOption() {
                return option;
            }

            public void setOption(String option) {
                this.option = option;
            }
        }
    }
}
