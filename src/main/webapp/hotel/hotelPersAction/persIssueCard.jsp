<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>Registration and cards</title></head>
<body>
<c:set var="base" value="${pageContext.request.contextPath}/hotelPersAction" />
<p>Operation: <c:out value="${object.opt('opType')}" />, stay <c:out value="${object.opt('checkinTime')}" />
	to <c:out value="${object.opt('checkoutTime')}" />, guests to serve: <c:out value="${object.opt('remainGuestNum')}" /></p>
<p><a href="${base}!getCheckinGuestsForIssueCard.action?subOrderId=${object.opt('subOrderId')}&amp;updateCheckinIds=${object.opt('updateCheckinIds')}">Guests of this stay</a></p>

<h3>Register a guest without a card</h3>
<form method="post" action="${base}!saveCheckinRegister.action">
	<input type="hidden" name="subOrderId" value="${object.opt('subOrderId')}" />
	<p><label>Name <input type="text" name="guestName" /></label>
		<label>Last name <input type="text" name="guestLastName" /></label></p>
	<p><label>Certificate type <input type="text" name="guestCertId" /></label>
		<label>Certificate number <input type="text" name="guestCertNo" /></label></p>
	<p><button type="submit">Register</button></p>
</form>
<form method="post" action="${base}!isCertInfoRepeatInOneRoom.action">
	<input type="hidden" name="subOrderId" value="${object.opt('subOrderId')}" />
	<p><label>Certificate type <input type="text" name="guestCertId" /></label>
		<label>Certificate number <input type="text" name="guestCertNo" /></label>
		<button type="submit">Already in this room?</button></p>
</form>

<h3>Record the card the encoder writes</h3>
<form method="post" action="${pageContext.request.contextPath}/hotelOperationCardAction!issuersCard.action">
	<p><textarea name="param" rows="4" cols="100">{"cardType":"7","oldLogicCardNo":"","owner":"first,last","guestSex":"<c:out value="${object.opt('guestSex')}" />","certType":"","certNo":"","sTime":"<c:out value="${object.opt('checkinTime')}" />","eTime":"<c:out value="${object.opt('checkoutTime')}" />","reissueCardRegId":"","physCardNo":"","cardInfo":"","subOrderId":"<c:out value="${object.opt('subOrderId')}" />","levelIds":""}</textarea></p>
	<p><button type="submit">Record card</button> (answers the logical card number)</p>
</form>
<form method="post" action="${base}!saveIssueCard.action">
	<input type="hidden" name="optionType" value="<c:out value="${object.opt('opType')}" />" />
	<input type="hidden" name="subOrderId" value="${object.opt('subOrderId')}" />
	<input type="hidden" name="oldSubOrderId" value="${object.opt('oldSubOrderId')}" />
	<input type="hidden" name="levelIds" value="" />
	<p><label>Certificate type <input type="text" name="certType" /></label>
		<label>Certificate number <input type="text" name="certNo" /></label></p>
	<p><label>Physical card number <input type="text" name="physCardNo" /></label>
		<label>Logical card number <input type="text" name="logicCardNo" /></label></p>
	<p><button type="submit">Card written</button></p>
</form>
<form method="post" action="${base}!readCardForPers.action">
	<input type="hidden" name="opType" value="<c:out value="${object.opt('opType')}" />" />
	<p><label>Read card number <input type="text" name="cardNo" /></label> <button type="submit">Read</button></p>
</form>
</body>
</html>
